/*
 * Requests a sing-friend result from the server on each refresh and passes it to the attached
 * view. onRefresh builds a progress subscriber with the stored context and sends the request with
 * the user's token. On success the bean goes to mView only when a view is set. Errors produce no
 * callback.
 */
package com.tormedor.main.presenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.bean.WhoSingsBean;
import com.tormedor.main.callback.WhoSingsCallbacks;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

import java.io.IOException;

public class WhoSingsPresenter extends BasePresenter<WhoSingsCallbacks.WhoSingsListener>
	implements WhoSingsCallbacks.RefreshListener
{
	private Context context;

	public WhoSingsPresenter(Context context){
		this.context = context;
	}

	@Override
	public void onRefresh() {
		BaseProgressSubscriber<WhoSingsBean> baseProgressSubscriber
			= new BaseProgressSubscriber<WhoSingsBean>(context) {
			@Override
			public void onDataSuccess(WhoSingsBean whoSingsBean) throws IOException {
				onWhoSingsLoaded(whoSingsBean);
			}

			public void onWhoSingsLoaded(WhoSingsBean whoSingsBean) {
				if (mView != null)
				{
					mView.onWhoSings(whoSingsBean);
				}
			}

			@Override
			public void onDataError(String msg) {

			}
		};
		RetrofitManager.getInstance().requestSingFriend(
				baseProgressSubscriber,UserUtils.getMD5Token(context));
	}
}
