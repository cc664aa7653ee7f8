/*
 * Presenter for a swipeable card screen that turns a fully completed drag into a like or dislike
 * call on the view and posts the user's choice to the server. The cansend flag lets each card
 * trigger only once until CardDissMiss sets it back, so CardDissMiss must be called whenever a
 * card leaves. Upload failures are logged and shown as a toast; successful replies are ignored.
 */
package com.tormedor.main.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.CardBean;
import com.tormedor.bean.UseBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.main.contract.MainContract;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.utils.ToastyUtils;

public class MainPresenter extends BasePresenter<MainContract.MainView>
implements MainContract.MainPresenter
{
	private static final String TAG = MainPresenter.class.getSimpleName() ;
	private Context mContext ;
	private Activity mActivity;
	private UseBean useBeans;
	private int page = 0;
	private boolean cansend=true;

	public MainPresenter(Context context,Activity activity) {
		mContext = context ;
		mActivity = activity ;
	}

	// 监听拖拽滑动操作
	@Override
	public void onCardScrolled(View view, float progress, int direction) {
		// Only a drag at full progress (exactly 1) counts: direction 4 calls disLikethis, 8 calls
		// Likethis, and any other direction is ignored.
		if(progress>0) {
			switch (direction) {
				case 4:
				if(progress == 1&&cansend)
				{
					if(mView!=null)
					mView.disLikethis();
					// The flag is cleared even when no view is attached, so the card still counts
					// as handled.
					cansend=false;
				}
				break;
				case 8:
				if(progress == 1&&cansend)
				{
					if(mView!=null)
					mView.Likethis();
					cansend=false;

				}
				break;
				default:
					break;
			}
		}
	}

	@Override
	public void SendLike(String userid)
	{
		SendLikestatus(0,userid);
	}

	@Override
	public void SendDisLike(String userid)
	{
		SendLikestatus(1,userid);
	}

	@Override
	public void CardDissMiss()
	{
		cansend=true;
	}

	// 上传是否喜欢
	public void SendLikestatus(int like,String invited){
		// The like flag goes to the server as text, "0" from SendLike and "1" from SendDisLike.
		BaseProgressObservable<CardBean> messageCodeBack = new BaseProgressObservable<CardBean>(mContext,1) {
			@Override
			public void onDataSuccess(CardBean useBean) {

			}

			@Override
			public void onDataError(String e) {
				Log.e(TAG, "like error:" + e);
				ToastyUtils.success(MainPresenter.this.mContext, ""+e);
			}
		};
		RetrofitManager.getInstance().requestMessageLikethis(messageCodeBack, UserUtils.getMD5Token(mContext),String.valueOf(like),invited);
	}

}
