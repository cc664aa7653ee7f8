package com.tormedor.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.CardBean;
import com.tormedor.bean.UseBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.main.callback.ViewCallbacks;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastUtils;

import java.io.IOException;

public class LikePresenter extends BasePresenter<ViewCallbacks.ActionListener>
	implements ViewCallbacks.ViewEventListener
{
	private static final String LOG_TAG = LikePresenter.class.getSimpleName();

	private Context context;
	private int state = 0;
	private Activity activity;
	private UseBean useBean;
	private boolean canSend = true;

	public LikePresenter(Context context,Activity activity){
		this.context = context;
		this.activity = activity;
	}


	/**
	 * Only angles 4 and 8 react, and only when alpha reaches exactly 1.0. Clearing canSend makes
	 * each like or dislike callback fire once; later full-alpha scroll events are ignored until
	 * onCardDismissed re-arms it.
	 */
	@Override public void onCardScrolled(View opponentContent, float alpha, int positiveAngle) {
		if (alpha > 0f) {
			switch (positiveAngle) {
				case 4:
					if (alpha == 1.0 && canSend) {
						if (mView != null) {
							mView.onDisliked();
						}
						canSend = false;
					}
					break;
				case 8:
					if (alpha == 1.0 && canSend) {
						if (mView != null) {
							mView.onLiked();
						}
						canSend = false;
					}
					break;
			}
		}
	}

	@Override public void sendLike(String userId) {
		// Type 0 is sent for a like and 1 for a dislike, as a string.
		sendLikeRequest(0,userId);
	}

	@Override public void sendDislike(String userId) {
		sendLikeRequest(1,userId);
	}

	@Override
	public void onCardDismissed() {
		// Re-arms onCardScrolled so the next full-alpha scroll can report a like or dislike again.
		canSend = true;
	}

	public void sendLikeRequest(int type,String otherUserId){
		BaseProgressSubscriber<CardBean> subscriber =
				new BaseProgressSubscriber<CardBean>(context,1) {
			@Override
			public void onDataSuccess(CardBean cardBean) throws IOException {
				onLikeSuccess(cardBean);
			}

			public void onLikeSuccess(CardBean cardBean)
			{

			}

			@Override
			public void onDataError(String msg) {
				Log.e(LOG_TAG,"like error:"+msg);
				ToastUtils.showToast(context,msg+"");
			}
		};
		RetrofitManager.getInstance().requestMessageLikethis(subscriber, UserUtils.getMD5Token(context),
				String.valueOf(type),otherUserId);
	}

}
