/*
 * Drives a swipeable stack of user cards. initData attaches a CardStackAdapter to the
 * StackCardsView and requests the first batch from the network. Each successful response is turned
 * into GuideCardItem cards that are appended to the adapter. Each dismissal removes the front
 * card, and a new batch is requested once two or fewer cards remain. The like and unlike buttons
 * are routed through onClick.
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
import com.tormedor.net.BaseObserver;
import com.tormedor.net.RetrofitManager;

import java.util.ArrayList;
import java.util.List;

public class QiuQiuFragment extends BaseFragments
		implements View.OnClickListener, StackCardsView.StackCardsListener {

	private static final String LOG_TAG = "HomePageQiuQiuFragment";

	private StackCardsView cardsView;
	private TextView unlikeButton;
	private TextView likeButton;

	private CardStackAdapter cardAdapter;
	private UserListBean userList;


	@Override
	protected View initView(LayoutInflater mLayoutInflater, ViewGroup mViewPager) {
		return mLayoutInflater.inflate(R.layout.fragment_homepage_qiuqiu, mViewPager, false);
	}


	@Override
	protected void initListener() {
		cardsView.addStackCardsListener(this);
		likeButton.setOnClickListener(this);
		unlikeButton.setOnClickListener(this);
	}

	@Override
	public void onCardDismissed(int direction) {
		Log.d(LOG_TAG, "onCardDismiss direction " + direction);
		// Index 0 is removed on every dismissal. Example: with 3 cards, one dismissal leaves 2, so
		// a request starts. At counts of 2 or fewer, every later dismissal starts another request.
		cardAdapter.removeItem(0);
		if (cardAdapter.getCount() <= 2) {
			loadUserList();
		}
	}

	@Override
	public void onCardScrolled(View opponentContent, float alpha, int positiveAngle) {

	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.unlove_btn: onUnloveClicked(); break;
			case R.id.love_btn: onLoveClicked(); break;
		}
	}


	private void onLoveClicked() {
	}

	private void onUnloveClicked() {
	}



	@Override
	protected void initData() {
		cardAdapter = new CardStackAdapter();
		cardsView.setAdapter(cardAdapter);
		loadUserList();
	}


	@Override
	protected void findViews() {
		cardsView = (StackCardsView) mRootView.findViewById(R.id.cards);
		unlikeButton = (TextView) mRootView.findViewById(R.id.unlove_btn);
		likeButton = (TextView) mRootView.findViewById(R.id.love_btn);
	}


	private void loadUserList() {

		BaseObserver<UserListBean> userListBeanBaseObserver =
				new BaseObserver<UserListBean>(getActivity()) {
					@Override
					public void onDataSuccess(UserListBean userListBean) {
						Log.e(LOG_TAG, "onDataSuccess userListBean:" + userListBean);
						showUserList(userListBean);
					}

					@Override
					public void onDataError(String msg) {
						// On failure, only a short toast and a log line are produced, and the
						// stack keeps its current cards.
						Toast.makeText(QiuQiuFragment.this.getContext(), "网络异常，请检查网络设置", Toast.LENGTH_SHORT).show();
						Log.e(LOG_TAG, "onDataError:" + msg);
					}
				};
		RetrofitManager.getInstance().requestBootPageCardList(userListBeanBaseObserver);
	}

	private void showUserList(UserListBean userListBean) {
		// A null response adds nothing. A non-null response always replaces the cached userList,
		// even when its databody is empty and no cards are added.
		if (userListBean != null) {
			this.userList = userListBean;

			if (userList.getDatabody() != null && userList.getDatabody().size() > 0) {
				List<CardItem> cardItems = buildCards(userList);
				cardAdapter.addItems(cardItems);
			}
		}
	}

	private List<CardItem> buildCards(UserListBean userListBean) {
		List<CardItem> cardItems = new ArrayList<>();
		for (int i = 0; i < userListBean.getDatabody().size(); i++) {
			GuideCardItem cardItem = new GuideCardItem(getActivity(),
					userListBean.getDatabody().get(i));
			// Every card built here is created with enabled set to false.
			cardItem.enabled = false;
			cardItems.add(cardItem);
		}
		return cardItems;
	}

}
