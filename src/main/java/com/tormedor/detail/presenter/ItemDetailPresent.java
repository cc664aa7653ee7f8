/*
 * Drives the user detail screen by requesting another user's profile and video list through the
 * shared Retrofit manager, then passing each result to the view if one is attached. Reports go out
 * through the same report request, with free text from TowReport or with the type chosen in the
 * ensure-report dialog. Both report paths send the user id stored by the last getUserInfo call, so
 * that call must come first. Clicks from its dialogs arrive in onClick, which dismisses the dialog
 * and chains the next dialog or view callback.
 */
package com.tormedor.detail.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;

import com.tormedor.R;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.LianMaiData;
import com.tormedor.bean.UseBean;
import com.tormedor.bean.UserUtils;
import com.tormedor.bean.VideoListBean;
import com.tormedor.detail.contract.ItemDetailContract;
import com.tormedor.drag.prsenter.DragPresenter;
import com.tormedor.drag.view.DoubleSelectDialog;
import com.tormedor.drag.view.ReportEnsureDialog;
import com.tormedor.net.BaseProgressObservable;
import com.tormedor.net.RetrofitManager;
import com.tormedor.widget.OkDialog;

public class ItemDetailPresent extends BasePresenter<ItemDetailContract.ItemDetailView> implements ItemDetailContract.ItemDetailPresent, View.OnClickListener {

    /**
     * Log entries from this presenter carry DragPresenter's simple name as their tag.
     */
    private String TAG = DragPresenter.class.getSimpleName();
    private Context mContext;
    /**
     * Set by getUserInfo and read by both report paths as the reported user's id; it stays null
     * until getUserInfo runs.
     */
    private String otherUserid;
    private OkDialog okdialog;
    private ReportEnsureDialog reportEnsureDialog;
    private LianMaiData lianMaiData;

    public ItemDetailPresent(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void getUserInfo(String otherUserId) {
        // Stored before the request is sent, so later reports target this user even if the profile
        // fetch fails.
        this.otherUserid = otherUserId;
        BaseProgressObservable<UseBean> messageCodeBack = new BaseProgressObservable<UseBean>(mContext) {

            @Override
            public void onDataSuccess(UseBean message) {
                // The callback runs after the network call, when the view may already be detached,
                // hence the null check.
                if (mView != null) {
                    mView.getUserInfoSuccess(message);
                }
            }

            @Override
            public void onDataError(String message) {
                Log.e(TAG, "onDataSuccess:" + message);
            }
        };
        Log.d(TAG, "getUserInfo: userid   " + otherUserId);
        RetrofitManager.getInstance().requestMessageOtherUserInfo(messageCodeBack, otherUserId, UserUtils.getMD5Token(mContext));
    }

    @Override
    public void ToReport() {
    }

    @Override
    public void getVideo(String userId) {
        BaseProgressObservable<VideoListBean> messageCodeBack = new BaseProgressObservable<VideoListBean>(mContext) {

            @Override
            public void onDataSuccess(VideoListBean videoListBean) {
                Log.e(TAG, "onDataSuccess:");
                if (mView != null) {
                    mView.OkVideo(videoListBean);
                }
            }

            @Override
            public void onDataError(String message) {
                Log.e(TAG, "onDataSuccess:" + message);
            }
        };
        RetrofitManager.getInstance().requestVideolist_v2(UserUtils.getMD5Token(mContext), userId, messageCodeBack);
    }

    @Override
    public void ToConnect(String otherUserId) {

    }

    @Override
    public void TowReport(String content) {
        Report(content);
    }

    /**
     * On success it shows an OkDialog whose confirm callback asks the view to dismiss its dialog,
     * and the cast requires mContext to be an Activity; errors are only logged.
     */
    public void Report(String content) {
        BaseProgressObservable<String> messageCodeBack = new BaseProgressObservable<String>(mContext) {

            @Override
            public void onDataSuccess(String message) {
                //举报
                okdialog = new OkDialog((Activity) mContext, R.style.Dialog, new OkDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        if (mView != null) {
                            mView.dismissDialog();
                        }
                    }
                });
                okdialog.show();
                Log.e(TAG, "onDataSuccess:" + message);
            }

            @Override
            public void onDataError(String message) {
                Log.e(TAG, "onDataSuccess:" + message);
            }
        };
        RetrofitManager.getInstance().requestMessageReport(messageCodeBack, otherUserid, content, "0", UserUtils.getMD5Token(mContext));

    }

    /**
     * Created on the first ensure-report click and reused after that; its buttons route back to
     * onClick because this presenter is passed as its listener.
     */
    private DoubleSelectDialog mReportDialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Expects the ensure-report path to have run first, since mReportDialog is only
            // created there.
            case R.id.keep_pipei:
                mReportDialog.dismiss();
                if (mView != null) {
                    mView.RepertSuccess();
                }
                break;
            case R.id.tv_ensureReport:
                reportEnsureDialog.dismiss();
                if (mReportDialog == null) {
                    mReportDialog = new DoubleSelectDialog(mContext, ItemDetailPresent.this);
                }
                // The follow-up dialog is shown only after the server accepts the report; on error
                // nothing is shown.
                BaseProgressObservable<String> messageCodeBack = new BaseProgressObservable<String>(mContext) {

                    @Override
                    public void onDataSuccess(String message) {
                        mReportDialog.show();
                    }

                    @Override
                    public void onDataError(String message) {
                        Log.e(TAG, "onDataSuccess:" + message);
                    }
                };
                // The type chosen in reportEnsureDialog is sent as the report content.
                RetrofitManager.getInstance().requestMessageReport(messageCodeBack, otherUserid, reportEnsureDialog.getReportType(), "0", UserUtils.getMD5Token(mContext));
                break;
            case R.id.tv_cancel:
                reportEnsureDialog.dismiss();
                break;
        }

    }


}
