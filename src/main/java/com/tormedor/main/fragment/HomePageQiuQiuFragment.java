/*
 * Shows a stack of swipeable user cards loaded from the network. findViews binds the card stack
 * and the two buttons, and initListener registers this fragment as the stack listener and click
 * handler. initData attaches a new CardStackAdapter before the first fetch. Each fetched record is
 * wrapped in a GuideCardItem and added to the adapter. Each dismissed card is removed from the
 * front, and another fetch starts when two or fewer cards remain.
 */
package com.tormedor.main.fragment;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.R;
import com.tormedor.base.BaseFragments;
import com.tormedor.bean.UserListBean;
import com.tormedor.guide.GuideCardItem;
import com.tormedor.main.swipe.CardItem;
import com.tormedor.main.swipe.CardStackAdapter;
import com.tormedor.main.swipe.StackCardsView;
import com.tormedor.net.BaseObservable;
import com.tormedor.net.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 /卡片界面
 */

public class HomePageQiuQiuFragment extends BaseFragments implements StackCardsView.StackCardsListener,
        View.OnClickListener {

    private static final String TAG ="HomePageQiuQiuFragment" ;
    private StackCardsView mCardsView;
    private CardStackAdapter mCardAdapter;
    private TextView mUnlikeBtn;
    private TextView mLikeBtn;

    /**
     * Latest non-null response, replaced on every successful fetch, including one whose databody
     * is empty.
     */
    private UserListBean mListBeen;//数据类型是一组记录

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_homepage_qiuqiu, container, false);

        return view;
    }

    @Override
    protected void initListener() {
        // These calls use views assigned in findViews, so findViews must have run first or the
        // fields are still null.
        mCardsView.addStackCardsListener(this);
        mLikeBtn.setOnClickListener(this);
        mUnlikeBtn.setOnClickListener(this);
    }

    @Override
   // 图片坐标的滑动回调事件
    public void onCardScrolled(View itemView, float progress, int direction) {

    }

    @Override      //卡片剩余不多于2张时，加载更多给用户卡片
    public void onCardDismissed(int direction) {
        Log.d(TAG, "onCardDismiss direction " + direction);
        // Drops adapter item 0, the front card, whatever the swipe direction. With three cards,
        // one dismissal leaves two and starts a new fetch, whose cards are added through addItems.
        mCardAdapter.removeItem(0);

        if(mCardAdapter.getCount() <= 2){
            getOnlineCardList();
        }
    }

    @Override
    public void onClick(View view) {
       switch (view.getId()){
           case R.id.unlove_btn:
               onClickUnloveBtn();
               break;
           case R.id.love_btn:
               onClickLoveBtn();
               break;
       }
    }

    private void onClickLoveBtn() {
    }

    private void onClickUnloveBtn() {
    }
    //页面初始化数据
    @Override
    protected void initData() {
        mCardAdapter = new CardStackAdapter();
        // The adapter is attached before the fetch, so addItems in getOnlineUserSuccess lands in
        // the adapter the stack already uses.
        mCardsView.setAdapter(mCardAdapter);
        getOnlineCardList();
    }
    @Override
    protected void findViews() {
        mCardsView = (StackCardsView) mRootView.findViewById(R.id.cards);
        mUnlikeBtn = (TextView) mRootView.findViewById(R.id.unlove_btn);
        mLikeBtn = (TextView) mRootView.findViewById(R.id.love_btn);
    }

    //通过Http连接获取网络上的用户对象
    private void getOnlineCardList() {
        //请求主页卡片列表
        BaseObservable<UserListBean> cardListBack = new BaseObservable<UserListBean>(getActivity()) {
            @Override
            public void onDataSuccess(UserListBean userListBean) {
                Log.e(TAG, "onDataSuccess userListBean:" + userListBean);
                getOnlineUserSuccess(userListBean);
            }

            @Override
            public void onDataError(String message) {
                // On failure only a toast and a log entry appear, and the adapter keeps its
                // current cards.
                Toast.makeText(getContext(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
               Log.e(TAG,"onDataError:"+message);
            }
        };
        RetrofitManager.getInstance().requestBootPageCardiList(cardListBack);
    }

    //接收返回值，进行分析
    private void getOnlineUserSuccess(UserListBean userListBean) {
        // A null response changes nothing. A null or empty databody stores the response but adds
        // no cards.
        if (userListBean != null) {
            mListBeen = userListBean;
            if (mListBeen.getDatabody() != null && mListBeen.getDatabody().size() > 0) {

                List<CardItem> data = loadData(mListBeen);
                mCardAdapter.addItems(data);//数据进行转化添加

            }
        }
    }
    private List<CardItem> loadData(UserListBean userListBean) {
        List<CardItem> arrayList = new ArrayList<CardItem>();

        //把用户信息传递给卡片Fragment,每一张卡片拿到属于自己的用户信息
        for (int i = 0; i < userListBean.getDatabody().size(); i++) {
            CardItem baseCardItem = new GuideCardItem(getActivity(),userListBean.getDatabody().get(i));
            // Every card built here starts with enabled set to false.
            baseCardItem.enabled=false;
            arrayList.add(baseCardItem);
        }

        return arrayList;
    }
}
