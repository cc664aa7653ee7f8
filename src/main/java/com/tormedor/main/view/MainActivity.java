/*
 * Discovery screen that shows users as a swipeable stack of cards and passes like and dislike
 * choices to a LikePresenter. onCreate registers a broadcast receiver, starts the spinning search
 * animation and calls loadCards. loadCards stores the first page of users in userList, turns them
 * into cards with buildCards and posts the cards to uiHandler; handleMessage adds them to the
 * adapter and swaps the search layout for the card layout. The buttons remove the top card through
 * StackCardsView behind a 500 ms click lock, and onCardDismissed drops adapter item 0 and goes
 * back to searching when the stack is empty. An ACTION_UPDATE_CARDS broadcast clears the cards and
 * loads them again.
 */
package com.tormedor.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.umeng.socialize.UMShareAPI;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserListBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.main.activity.HuaHuaMessageActivity;
import com.tormedor.main.callback.ViewCallbacks;
import com.tormedor.main.presenter.LikePresenter;
import com.tormedor.main.swipe.CardItem;
import com.tormedor.main.swipe.CardStackAdapter;
import com.tormedor.main.swipe.ImageCardItem;
import com.tormedor.main.swipe.StackCardsView;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.IsUtils;
import com.tormedor.utils.LocationGetManager;
import com.tormedor.utils.ToastUtils;
import com.tormedor.utils.image.ImagePicker;
import com.tormedor.utils.permissutils.PermissUtils;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现界面，卡片滑动匹配用户
 */

public class MainActivity extends BaseActivity implements Handler.Callback, ActivityCompat.OnRequestPermissionsResultCallback, ViewCallbacks.ActionListener, StackCardsView.StackCardsListener {

    /**
     * Set to true on each successful load and never set back to false by this class. Being static,
     * it outlives this activity instance.
     */
    public static boolean isCardsLoaded = false;
    private static final int MSG_ADD_CARDS = 2;             //添加卡片消息
    private static final String TAG = "MainActivity";       //日志信息
    public static final String ACTION_UPDATE_CARDS = "com.update.cards"; //卡片更新动作，自定义
    /**
     * Both handlers deliver to this activity's handleMessage: uiHandler on the main looper and
     * loaderHandler on loaderThread. Only uiHandler is sent messages in this class.
     */
    private Handler loaderHandler /**加载数据处理*/, uiHandler/**UI更新处理*/;
    private StackCardsView cardsView;   //卡片视图
    private UserListBean userList;     //接收用户数据列表实体类
    private CardStackAdapter cardAdapter;   //卡片适配器
    private ImageView likeButton;        //喜欢按钮
    private ImageView dislikeButton;     //不喜欢按钮
    private RelativeLayout dataLayout;   //卡片布局
    private RelativeLayout corrugationLayout;  //搜索动画布局
    private ImageView searchButton;     //搜索图标
    private HandlerThread loaderThread;  //加载数据线程
    private Animation roundAnimation;    //搜索图标动画
    /**
     * Set in onLiked, and only when at least DOUBLE_BACK_INTERVAL has passed since the last
     * recorded time.
     */
    private long lastBackTime;           //上次记录的时间
    private final int MSG_ENABLE_DISLIKE = 3;           //不喜欢按钮点击限制
    private final int MSG_ENABLE_LIKE = 4;              //喜欢按钮点击限制
    /**
     * handlePermissionGranted reads this: 0 opens the gallery, 1 takes a photo, and any other
     * value does nothing.
     */
    private int permissionType = 0;
    private boolean dislikeEnabled = true;    //点击不喜欢开关
    private boolean likeEnabled = true;       //点击喜欢开关
    /**
     * Two seconds in milliseconds, compared against lastBackTime in onLiked.
     */
    private final int DOUBLE_BACK_INTERVAL = 2 * 1000;    //记录时间的最小间隔

    ImageCardItem.OnImageChangeListener cardListener;

    @Override
    protected BasePresenter createPresenter() {
        // The rest of the class casts mPresenter to LikePresenter, so an override of newPresenter
        // must still return one.
        return newPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This line and the ones after it use views that only findViews assigns, through initView,
        // so initView must have run before this point.
        registerCardReceiver();      //注册广播

        /**开始搜索图标的动画及显示*/
        roundAnimation = AnimationUtils.loadAnimation(this, R.anim.round_anim);
        // A linear interpolator keeps the rotation at an even speed, so each loop of the animation
        // has no ease-in or ease-out.
        LinearInterpolator lin = new LinearInterpolator();
        roundAnimation.setInterpolator(lin);
        corrugationLayout.setVisibility(View.VISIBLE);
        if (roundAnimation != null) {
            searchButton.startAnimation(roundAnimation);
        }
        dataLayout.setVisibility(View.GONE);    //隐藏显示卡片视图的布局
        loadCards();
    }

    /**
     * 请求第一页用户，交给uiHandler添加卡片
     */
    private void loadCards() {
        // The request asks for page "1" and sends the MD5 token and the current location value.
        RetrofitManager.getInstance().requestMessageUserList(new BaseProgressSubscriber<UserListBean>(this, 1) {
            @Override
            public void onDataSuccess(UserListBean data) {
                // userList is kept because onLiked and onDisliked work out the current user from
                // its size and the number of cards left.
                userList = data;
                isCardsLoaded = true;
                // The cards are built here but added to the adapter through uiHandler, so the
                // adapter change runs on the main looper no matter which thread delivers this
                // callback.
                uiHandler.obtainMessage(MSG_ADD_CARDS, buildCards(data)).sendToTarget();
            }

            @Override
            public void onDataError(String msg) {
                ToastUtils.showMessage(MainActivity.this, msg);
            }
        }, "1", UserUtils.getMD5Token(this), LocationGetManager.getInstance(this).getLocationValue());
    }


    @Override
    protected int provideContentViewId() {
        return R.layout.activity_main;
    }

    protected LikePresenter newPresenter() {
        return new LikePresenter(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        handleNewIntent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        IsUtils.isForeground("0",this);
    }

    @Override
    public void onBackPressed() {
        finishWitchAnimation();    //带动画关闭该界面
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        super.initView();
        findViews();
        cardsView.addStackCardsListener(this);
        cardAdapter = new CardStackAdapter();   //初始化卡片适配器
        cardsView.setAdapter(cardAdapter);      //为卡片视图设置适配器
        uiHandler = new Handler(this);          //UI处理器
        loaderThread = new HandlerThread("data_loader");  //加载数据线程
        // The thread is started before getLooper is called, because getLooper returns null for a
        // thread that has not started.
        loaderThread.start();                   //启动线程
        loaderHandler = new Handler(loaderThread.getLooper(), this);  //加载数据处理器

        /**喜欢按钮设置监听器，0.5秒内只能点击一次*/
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first click clears the flag and schedules MSG_ENABLE_LIKE for 500 ms later.
                // Clicks in between are ignored until handleMessage sets the flag back to true.
                if (likeEnabled) {
                    likeEnabled = false;
                    uiHandler.sendEmptyMessageDelayed(MSG_ENABLE_LIKE, 500);
                    cardsView.removeCover(StackCardsView.SWIPE_DOWN);
                }
            }
        });
        /**不喜欢按钮设置监听器，0.5秒内只能点击一次*/
        dislikeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "onClick: --------" + cardAdapter.getCount() + "---count");
                // Works like the like button's lock, but uses MSG_ENABLE_DISLIKE and removes the
                // card upward instead of downward.
                if (dislikeEnabled) {
                    dislikeEnabled = false;
                    uiHandler.sendEmptyMessageDelayed(MSG_ENABLE_DISLIKE, 500);
                    cardsView.removeCover(StackCardsView.SWIPE_UP);
                    Log.d(TAG, "onClick: --------" + cardAdapter.getCount() + "---***count");
                }
            }
        });
        /**设置卡片图片变化监听器*/
        cardAdapter.setImageListener(cardListener);
    }


    /**
     * 调用findViewById()更新实例变量
     */
    private void findViews() {
        cardsView = (StackCardsView) findViewById(R.id.cards);
        dataLayout = (RelativeLayout) findViewById(R.id.rl_data);
        likeButton = (ImageView) findViewById(R.id.this_like);
        dislikeButton = (ImageView) findViewById(R.id.dis_like);
        corrugationLayout = (RelativeLayout) findViewById(R.id.rl_corrugation);
        searchButton = (ImageView) findViewById(R.id.main_search);
    }


    /**
     * Callback {@link StackCardsView.StackCardsListener} that called when card has dismissed.
     * Removes the top card and shows the search view when no cards are left.
     */
    @Override
    public void onCardDismissed(int pos) {
        Log.e("zw--", "------onCardDismiss--------");
        // The count check keeps removeItem from running on an empty adapter. The dismissed card is
        // always the top one, held at position 0.
        if (cardAdapter.getCount() > 0) {
            cardAdapter.removeItem(0);
        }
        ((LikePresenter) mPresenter).onCardDismissed();
        // The count is checked again after the removal, so the search view returns as soon as the
        // last card is gone.
        if (cardAdapter.getCount() == 0) {
            showCorrugation();
        }
    }

    /**
     * 隐藏卡片并显示搜索动画
     */
    public void showCorrugation() {
        dataLayout.setVisibility(View.GONE);
        corrugationLayout.setVisibility(View.VISIBLE);
        if (roundAnimation != null) {
            searchButton.startAnimation(roundAnimation);
        } else {
            searchButton.startAnimation(roundAnimation);
        }
    }

    /**
     * 卡片滑动回调
     */
    @Override
    public void onCardScrolled(View view, float rate, int pos) {
        ((LikePresenter) mPresenter).onCardScrolled(view, rate, pos);
        if (rate > 0) {
            switch (pos) {
                case 8:
                    Log.d(TAG, "onCardScrolled: --------");
                    break;
            }
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Because this returns true for every message, the Handler does not run any handling of
        // its own after this callback.
        switch (msg.what) {

            case MSG_ENABLE_DISLIKE:
                dislikeEnabled = true;
                break;
            case MSG_ENABLE_LIKE:
                likeEnabled = true;
                break;

            case MSG_ADD_CARDS:
                if (dataLayout.getVisibility() != View.VISIBLE) {
                    dataLayout.setVisibility(View.VISIBLE);
                }
                // msg.obj is the list that buildCards produced in loadCards.
                cardAdapter.addItems((List<CardItem>) msg.obj);
                // Once there are cards, the search animation stops and its layout is hidden, also
                // after a reload that left the card layout visible.
                if (cardAdapter.getCount() > 0) {
                    searchButton.clearAnimation();
                    corrugationLayout.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cardsView.removeStackCardsListener(this);
        loaderThread.quit();
        // Pending add-card messages are dropped so that cards posted just before destruction are
        // not added to a dead screen.
        uiHandler.removeMessages(MSG_ADD_CARDS);
        UMShareAPI.get(this).release();
        // This pairs with registerCardReceiver in onCreate; the receiver is registered once for
        // each activity instance.
        unregisterReceiver(cardUpdateReceiver);
    }

    /**
     * 记录时间并选中当前卡片的用户
     */
    @Override
    public void onLiked() {
        long secondTime = System.currentTimeMillis();
        // Time is recorded only when at least 2000 ms have passed. Likes at 0 s, 1.5 s and 2.5 s
        // record 0 and then 2.5 s, and the one at 1.5 s is skipped.
        if (secondTime - lastBackTime >= DOUBLE_BACK_INTERVAL) {
            lastBackTime = secondTime;
        }
        if (cardAdapter.getCount() > 0) {
            // The index is the number of cards already used: with 10 users loaded and 7 cards left
            // it is 10 - 7 = 3. If the difference is negative it is clamped to 0.
            String uId = userList.getDatabody().get(userList.getDatabody().size() - cardAdapter.getCount() >= 0 ? userList.getDatabody().size() - cardAdapter.getCount() : 0).getUserinfo().getUserId();
            ((LikePresenter) mPresenter).sendLike(uId);
        }
    }


    /**
     * 取消选中当前卡片的用户
     */
    @Override
    public void onDisliked() {
        // Uses the same index as onLiked, so like and dislike name the same user.
        if (cardAdapter.getCount() > 0) {
            String uId = userList.getDatabody().get(userList.getDatabody().size() - cardAdapter.getCount() >= 0 ? userList.getDatabody().size() - cardAdapter.getCount() : 0).getUserinfo().getUserId();
            ((LikePresenter) mPresenter).sendDislike(uId);
        }
    }

    /**
     * 构建卡片List
     *
     * @param data 接收用户数据列表实体类
     */
    private List<CardItem> buildCards(UserListBean data) {
        List<CardItem> list = new ArrayList<>();
        // One ImageCardItem is made per user entry, in order, so card i stands for databody entry
        // i. This is the order the index in onLiked relies on.
        for (int i = 0; i < data.getDatabody().size(); i++) {
            ImageCardItem card = new ImageCardItem(this, data.getDatabody().get(i), cardAdapter);
            card.horizontalMargin = 12;
            card.verticalMargin = 12;
            card.enabled = false;
            list.add(card);
        }
        return list;
    }

    /**
     * 处理图片
     *
     * @param intent 携带图片Uri的Intent
     */
    public void handleImageIntent(Intent intent) {
        Uri uri = intent.getData();
        // Nothing happens when the intent carries no data Uri.
        if (uri != null) {
            ImagePicker.cropImage(uri, this);
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerCardReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_UPDATE_CARDS);
        registerReceiver(cardUpdateReceiver, intentFilter);
    }

    private void handleNewIntent() {
    }

    public void handlePermissionGranted() {
        Log.e(TAG, "PermissSuccess: " + permissionType);
        if (permissionType == 0) {
            ImagePicker.openGallery(this);
        } else if (permissionType == 1) {
            ImagePicker.takePhoto(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Request code 100 reaches neither super nor PermissUtils. All other codes go to
        // both, and the helper's callbacks lead to handlePermissionGranted or
        // showPermissionDenied.
        if (requestCode != 100) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissUtils.RequestPermissionsResult(mContext, requestCode, permissions, grantResults, new PermissionListener() {
                @Override
                public void onSucceed(int requestCode) {
                    handlePermissionGranted();
                }

                @Override
                public void onFailed(int requestCode) {
                    showPermissionDenied();
                }
            });
        }
    }

    public void showPermissionDenied() {
        ToastUtils.showMessage(this, "缺少权限");
    }

    /**
     * 广播接收器
     */
    private class CardUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked even though the filter registered in onCreate only lets
            // ACTION_UPDATE_CARDS through.
            if (intent.getAction().equals(ACTION_UPDATE_CARDS)) {
                // Clearing leaves the card layout visible. The search layout and animation come
                // back while loadCards runs again.
                cardAdapter.clearItems();
                corrugationLayout.setVisibility(View.VISIBLE);
                if (roundAnimation != null) {
                    searchButton.startAnimation(roundAnimation);
                } else {
                    searchButton.startAnimation(roundAnimation);
                }
                loadCards();
            }
        }
    }

    /**
     * The receiver is created when the field is initialised, so it already exists when onCreate
     * registers it and when onDestroy unregisters it.
     */
    private CardUpdateReceiver cardUpdateReceiver = new CardUpdateReceiver();

    /**
     * 跳转至画画消息界面
     */
    public void onimage(View view) {
        startActivity(new Intent(this, HuaHuaMessageActivity.class));
    }
}
