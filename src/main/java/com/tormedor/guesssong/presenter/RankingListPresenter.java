/*
 * Requests a ranking list of the given type and hands its body to the view listener. The listener
 * is held through a SoftReference so this presenter does not keep it reachable, and the token
 * comes from UserUtils using the stored context. There is no retry or cancellation, and errors are
 * ignored, so on failure the listener hears nothing.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.RankingListBean;
import com.tormedor.guesssong.bean.RankingUserBean;
import com.tormedor.guesssong.viewlistener.IRankingListListener;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class RankingListPresenter {
	private SoftReference<IRankingListListener> listener;
	private Context mContext;
	public List<RankingUserBean> list = new ArrayList<>();

	public RankingListPresenter(Context context, IRankingListListener listener) {
		if(listener!=null) {
			this.listener = new SoftReference<IRankingListListener>(listener);
		}
		mContext = context;
	}

	public void getData(int type) {
		BaseProgressObservable<RankingListBean> messageCodeBack = new BaseProgressObservable<RankingListBean>(mContext) {
			@Override
			public void onDataSuccess(RankingListBean userInfoBean) {
				// the listener may be absent or already collected
				IRankingListListener rankingListener = listener != null ? listener.get() : null;
				if (rankingListener != null) {
					rankingListener.getData(userInfoBean.getDatabody());
				}
			}

			@Override
			public void onDataError(String error) { }
		};
		// type is passed to the request unchanged; this class does not check its value.
		RetrofitManager.getInstance().getBounsList(messageCodeBack, UserUtils.getMD5Token(mContext), type);
	}
}
