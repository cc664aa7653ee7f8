/*
 * Shows a dialog pinned to the bottom at full width. Its list has a who-sings header at row 0 and
 * a friends header after it, and each header expands in place into rows fetched from the server.
 * onCreate sets the layout, window, view binding and list behaviour. onStart then empties both
 * entry lists and sends two requests that refill them in place, so the lists handed to the adapter
 * on expand remain the same objects. Row clicks toggle the two sections through the adapter and
 * two expanded flags. A tap on the outer layout, on blank space below the last row, or on the
 * adapter's empty area dismisses the dialog.
 */
package com.tormedor.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;
import com.tormedor.bean.CircleListBean;
import com.tormedor.bean.FriendsBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.bean.WhoSingsBean;
import com.tormedor.main.navigation.ActivityNavigator;
import com.tormedor.main.circlelist.CircleListAdapter;
import com.tormedor.main.circlelist.EmptyAreaListener;
import com.tormedor.net.BaseObservable;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class HailFellowDialog extends Dialog implements ActivityNavigator {

    private static final String LOG_TAG = "HailFellowDialog";

    private Context context;
    /**
     * Supplies the window manager that initViews reads the screen width from; the plain context is
     * used for the adapter, the requests and starting activities.
     */
    private Activity activity;
    private View.OnClickListener clickListener;
    Animation animation;

    /**
     * Filled in initViews from the activity's default display; the width is passed to the adapter.
     */
    int screenWidth = 0;
    int screenHeight = 0;
    boolean pending = false;

    @BindView(R.id.cir_list)
    ListView cirList;
    @BindView(R.id.hail_layout)
    LinearLayout hailLayout;

    private CircleListAdapter circleListAdapter;

    /**
     * Cleared and refilled in place by loadFriendData, and this same instance is handed to
     * expandWhoSingsList, so refills reach the adapter without a new reference.
     */
    private List<CircleListBean> whoSingsList = new ArrayList<>();
    private List<CircleListBean> friendList = new ArrayList<>();

    //问我唱歌和好友列表的展开状态
    private boolean whoSingsExpanded= false;
    /**
     * Only the item click handler changes these flags, and they decide which row counts as the
     * friends header.
     */
    private boolean friendsExpanded = false;

    public HailFellowDialog(@NonNull Context context, Activity activity, View.OnClickListener clickListener) {
        super(context, R.style.dialogLeftInAnim);
        this.context = context;
        this.activity = activity;
        this.clickListener = clickListener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every show, after onCreate on the first one, so both sections are fetched again
        // each time the dialog appears.
        loadFriendData();
    }

    private void setupWindow(){
            Window window = this.getWindow();
        if(window !=null){

            window.setWindowAnimations(R.style.dialogLeftInAnim);

            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Bottom gravity with MATCH_PARENT width and WRAP_CONTENT height makes the dialog span
            // the screen and grow upward to fit its content.
            window.setGravity(Gravity.BOTTOM|Gravity.CENTER);
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes( layoutParams);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before ButterKnife.bind, which looks up cirList and hailLayout
        // in it, and initViews needs both views bound.
        setContentView(R.layout.dialog_hail_fellow);

        setCanceledOnTouchOutside(true);

        setupWindow();

        ButterKnife.bind(this);
        initViews();

    }

    private void initViews(){
        DisplayMetrics dm = new DisplayMetrics();
        // Width in pixels from the display metrics, passed to the adapter next to the display
        // width read below.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int w_screen = dm.widthPixels;

        WindowManager wm = activity.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        screenHeight = wm.getDefaultDisplay().getHeight();



        // Keeps a single adapter per dialog; the adapter's empty-area callback closes the dialog.
        if (circleListAdapter == null) {
            circleListAdapter = new CircleListAdapter(context, cirList, screenWidth, w_screen);
            circleListAdapter.setDismissListener(new EmptyAreaListener() {
                @Override
                public void onClick() {
                    dismiss();
                }
            });
        }
        cirList.setAdapter(circleListAdapter);
        cirList.setLayoutAnimation(createLayoutAnimation());
        // A reflection failure is only printed, and the list's flags are left as they were.
        try {
            clearGroupFlags(cirList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cirList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is always the who-sings header. Opening it pushes the friends header down,
                // which is why that header's position is worked out below.
                if (position == 0) {
                    //在正在展开的问我唱歌列表中,点击问我唱歌,关闭问我唱歌列表
                    if(whoSingsExpanded){
                        circleListAdapter.collapseWhoSingsList();
                        whoSingsExpanded=false;
                    }else {
                        circleListAdapter.expandWhoSingsList(whoSingsList);//展开问我唱歌列表
                        whoSingsExpanded = true;
                    }

                } else {
                    if(whoSingsExpanded){
                        //问我唱歌列表已展开,好友项位于其后
                        if(position == whoSingsList.size() + 1){
                            if(friendsExpanded){
                                circleListAdapter.collapseFriendList();
                                friendsExpanded=false;
                            }else{
                                circleListAdapter.expandFriendList(friendList);
                                friendsExpanded=true;
                            }
                        }else{
                            // Any other row is an entry row and is forwarded to the adapter with
                            // its raw list position.
                            circleListAdapter.onItemClicked(position);
                        }

                    }else{
                        // With who-sings collapsed, the friends header sits directly below row 0.
                        if (position == 1) {
                            //好友列表被打开的状态下,点击好友，将其关闭
                            if(friendsExpanded){
                                circleListAdapter.collapseFriendList();
                                friendsExpanded=false;
                            }else{
                                circleListAdapter.expandFriendList(friendList);
                                friendsExpanded=true;
                            }
                        } else {
                            circleListAdapter.onItemClicked(position);
                        }
                    }
                    // Logged only for rows other than 0.
                    Log.e(LOG_TAG, "click position" + position );
                }
            }
        });
        cirList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forces every attached row to redraw on each scroll callback, not only the rows
                // that moved.
                for (int i = 0; i < cirList.getChildCount(); i++) { // 遍历当前加载到子布局
                    View childView = cirList.getChildAt(i);
                    childView.invalidate();
                }
            }
        });

        hailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        cirList.setOnTouchListener(new View.OnTouchListener() {
            int childCout;
            View view;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击最后一项下方的空白区域时关闭对话框
                if(event.getAction() == MotionEvent.ACTION_UP){
                    childCout = cirList.getChildCount();
                    view = cirList.getChildAt(childCout - 1);
                    // getY is relative to the list and getBottom is relative to its parent, the
                    // list, so both compare in list coordinates.
                    if(event.getY() > view.getBottom()){
                        dismiss();
                    }
                }
                // Returning false lets the list still handle the same touch for scrolling and item
                // clicks.
                return false;
            }
        });

    }

    /**
     * Both lists are cleared first so entries from an earlier show are not doubled. Each request
     * then appends only to its own list in its success callback.
     */
    private void loadFriendData() {
        friendList.clear();
        whoSingsList.clear();
        BaseProgressSubscriber<WhoSingsBean> mSingFriendRequest = new BaseProgressSubscriber<WhoSingsBean>(context, 1) {

            @Override
            public void onDataSuccess(WhoSingsBean mFriendsBean) {
                // A null response adds nothing; otherwise each server entry is copied field by
                // field into a new CircleListBean.
                if (mFriendsBean != null) {
                    for (int i = 0; i < mFriendsBean.getDatabody().size(); i++) {
                        CircleListBean mBean = new CircleListBean();
                        mBean.setAge(mFriendsBean.getDatabody().get(i).getAge());
                        mBean.setAvatarUrl(mFriendsBean.getDatabody().get(i).getAvatarUrl());
                        mBean.setName(mFriendsBean.getDatabody().get(i).getName());
                        mBean.setOnlineStatus(mFriendsBean.getDatabody().get(i).getOnlineStatus());
                        mBean.setSex(mFriendsBean.getDatabody().get(i).getSex());
                        mBean.setUserId(mFriendsBean.getDatabody().get(i).getUserId());

                        whoSingsList.add(mBean);
                    }
                }

            }

            @Override
            public void onDataError(String mErrorString) {
                Log.e(LOG_TAG, "requestSIngFriend error");
            }
        };
        RetrofitManager.getInstance().requestSingFriend(mSingFriendRequest, UserUtils.getMD5Token(context));

        BaseObservable<FriendsBean> mFriendsRequest = new BaseObservable<FriendsBean>(context) {

            @Override
            public void onDataSuccess(FriendsBean mFriendsBean) {
                // Age, sex and online status arrive as strings and are parsed to int.
                // Integer.parseInt throws NumberFormatException on non-numeric text, so these
                // fields must hold digits.
                if (mFriendsBean.getDatabody() != null) {
                    for (int i = 0; i < mFriendsBean.getDatabody().size(); i++) {
                        CircleListBean mBean = new CircleListBean();
                        mBean.setAge(Integer.parseInt(mFriendsBean.getDatabody().get(i).getAge()));
                        mBean.setAvatarUrl(mFriendsBean.getDatabody().get(i).getAvatarUrl());
                        mBean.setName(mFriendsBean.getDatabody().get(i).getName());
                        // TextUtils.isEmpty also covers null, so a missing online status is
                        // skipped and the bean keeps its default.
                        if (!TextUtils.isEmpty(mFriendsBean.getDatabody().get(i).getOnlineStatus())) {
                            mBean.setOnlineStatus(Integer.parseInt(mFriendsBean.getDatabody().get(i).getOnlineStatus()));
                        }
                        mBean.setSex(Integer.parseInt(mFriendsBean.getDatabody().get(i).getSex()));
                        mBean.setUserId(mFriendsBean.getDatabody().get(i).getUserId());
                        friendList.add(mBean);
                    }
                }

            }

            @Override
            public void onDataError(String mErrorString) {
                Log.e(LOG_TAG, "requestFriendList error");
            }
        };
        RetrofitManager.getInstance().requestFriendList(mFriendsRequest, UserUtils.getMD5Token(context));
    }

    private void noOp() {
    }

    @Override
    public void startActivityByType(int activityType) {
        Intent intent;
        // Type 0 opens HailFellowRequestActivity; 1 and every other value open WhoSingsActivity.
        if(activityType == 0){
            intent = new Intent(context, HailFellowRequestActivity.class);
        }else if(activityType == 1){
            intent = new Intent(context, WhoSingsActivity.class);
        }else{
            intent = new Intent(context, WhoSingsActivity.class);
        }
        context.startActivity(intent);
    }

    private LayoutAnimationController createLayoutAnimation() {
        // true makes the fade and the slide share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        set.addAnimation(alphaAnimation);

        // Each row starts one of its own heights above its slot (-1.0 relative to self) and slides
        // down over 500 ms while the fade runs for 300 ms.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        translateAnimation.setDuration(500);
        set.addAnimation(translateAnimation);

        // A delay of 0.5 starts each row half an animation duration after the previous one. The
        // set lasts as long as its 500 ms slide, so rows start about 250 ms apart.
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        return controller;
    }

    // 通过反射清除 ViewGroup 的 mGroupFlags 低三位
    public void clearGroupFlags(Object listView) throws Exception {
        // The caller must pass a plain ListView. Three steps up from it (AbsListView, AdapterView,
        // ViewGroup) reach ViewGroup, which declares mGroupFlags.
        Class<?> cls = listView.getClass().getSuperclass().getSuperclass().getSuperclass();
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            if (field.getName().equals("mGroupFlags")) {
                field.setAccessible(true);
                // The cast unboxes the Integer returned by Field.get; for example, flags 13
                // (0b1101) become 8 (0b1000).
                int t = (int) field.get(listView);
                // The mask keeps every bit from 3 up. Only bits 0–2 come out zero.
                field.set(listView, t & ~0x7);
            }
        }
    }

}
