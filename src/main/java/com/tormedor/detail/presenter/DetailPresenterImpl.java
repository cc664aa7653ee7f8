/*
 * Presenter for the user detail screen. It sends network requests through RetrofitManager with the
 * MD5 token from UserUtils, and passes each successful result back to the attached view only if
 * the view is still set. getUserInfo has to run first, because it stores the other user's id that
 * both report paths send. A report can go two ways: reportUser sends a caller-chosen code and then
 * shows a confirmation dialog whose callback ends the screen, while the tv_ensureReport click
 * sends the report dialog's type and then shows a select dialog whose keep_pipei button closes the
 * screen. Request errors are only logged.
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
import com.tormedor.detail.contract.DetailContract;
import com.tormedor.drag.presenter.DragPresenter;
import com.tormedor.drag.view.DoubleSelectDialog;
import com.tormedor.drag.view.ReportEnsureDialog;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;
import com.tormedor.widget.OkDialog;

import java.io.IOException;

public class DetailPresenterImpl extends BasePresenter<DetailContract.DetailView> implements View.OnClickListener,
        DetailContract.Presenter {
    private String tag = DragPresenter.class.getSimpleName();
    private Context context;
    private LianMaiData lianMaiData;
    /**
     * Created lazily on the first confirmed report, with this presenter as its click listener, so
     * its buttons come back through onClick.
     */
    private DoubleSelectDialog selectDialog;
    /**
     * Replaced with a new dialog on each successful reportUser call.
     */
    private OkDialog priorityDialog;
    private ReportEnsureDialog reportDialog;
    /**
     * Other user's id, stored by getUserInfo and read by sendReport and the confirm-report click;
     * it stays null until getUserInfo has run.
     */
    private String userId;

    public DetailPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void getUserInfo(String otherUserId) {
        userId = otherUserId;
        // The callbacks fire after the request completes, when the view may already be detached,
        // so handleUserInfo checks mView before using it.
        BaseProgressSubscriber getDataSubscriber = new BaseProgressSubscriber<UseBean>(context) {
            @Override
            public void onDataSuccess(UseBean useBean) throws IOException {
                handleUserInfo(useBean);
            }

            @Override
            public void onDataError(String msg) {
                Log.e(tag, "onDataSuccess:" + msg);
            }

            public void handleUserInfo(UseBean useBean) {
                if (mView != null) {
                    mView.showUserInfo(useBean);

                }
            }

        };
        Log.d(tag, "getUserInfo: userid   " + otherUserId);
        RetrofitManager.getInstance().getOtherUserInfo(getDataSubscriber, otherUserId, UserUtils.getMD5Token(context));
    }

    @Override
    public void keepMatch() {

    }

    @Override
    public void getVideoList(final String userId) {

        BaseProgressSubscriber getDataSubscriber = new BaseProgressSubscriber<VideoListBean>(context) {
            @Override
            public void onDataSuccess(VideoListBean videoListData) throws IOException {
                handleVideoList(videoListData);
            }

            @Override
            public void onDataError(String msg) {
                Log.e(tag, "onDataSuccess:" + msg);
            }

            public void handleVideoList(VideoListBean videoListData) {
                Log.e(tag, "onDataSuccess:");
                if (mView != null) {
                    mView.showVideoList(videoListData);
                }
            }
        };
        RetrofitManager.getInstance().requestVideoList(UserUtils.getMD5Token(context), userId, getDataSubscriber);
    }

    @Override
    public void onReserved(String otherUserId) {

    }

    // 举报用户
    @Override
    public void reportUser(String msgCode) {
        sendReport(msgCode);
    }

    // 举报用户
    public void sendReport(String msgCode) {
        // Unlike the confirm-report path, this one shows an OkDialog once the server accepts
        // the report.
        BaseProgressSubscriber getDataSubscriber = new BaseProgressSubscriber<String>(context) {
            @Override
            public void onDataSuccess(String report) throws IOException {
                handleReportResult(report);
            }

            @Override
            public void onDataError(String msg) {
                Log.e(tag, "onDataSuccess:" + msg);
            }

            public void handleReportResult(String userInfo) {
                // The context is cast to Activity here, so this presenter must be built with an
                // Activity, as ItemDetailActivity does. The dialog's listener tells the view the
                // report went through, and the view then ends the screen with a result.
                priorityDialog = new OkDialog((Activity) context, R.style.Dialog, new OkDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        if (mView != null) {
                            mView.returnReportResult();
                        }

                    }
                });
                priorityDialog.show();
                Log.e(tag, "onDataSuccess:" + userInfo);
            }


        };
        // msgCode is the report reason chosen by the caller; the reported user is the stored
        // userId.
        RetrofitManager.getInstance().reportMessage(getDataSubscriber, userId, msgCode, "0", UserUtils.getMD5Token(context));
    }

    @Override
    public void onClick(View view) {
        // Routes clicks from the dialogs this presenter owns; any id not listed is ignored.
        switch (view.getId()) {
            case R.id.keep_pipei:
                // keep_pipei belongs to selectDialog, which exists only after a confirmed report,
                // so this click dismisses it and closes the screen.
                selectDialog.dismiss();
                if (mView != null) {
                    mView.closeWithAnimation();
                }
                break;
            case R.id.tv_cancel:
                reportDialog.dismiss();
                break;
            //点击确认举报
            case R.id.tv_ensureReport:
                reportDialog.dismiss();
                // Reused across clicks, so at most one select dialog is created for each
                // presenter.
                if (selectDialog == null) {
                    selectDialog = new DoubleSelectDialog(context, this);
                }
                BaseProgressSubscriber getDataSubscriber = new BaseProgressSubscriber<String>(context) {
                    @Override
                    public void onDataSuccess(String report) throws IOException {
                        handleSelectDialog(report);
                    }

                    @Override
                    public void onDataError(String msg) {
                        Log.e(tag, "onDataSuccess:" + msg);
                    }

                    public void handleSelectDialog(String userInfo) {
                        // The select dialog appears only after the server accepts the report; on
                        // error nothing is shown.
                        selectDialog.show();
                    }
                };
                // Unlike sendReport, the reason comes from reportDialog's selected type rather
                // than from a code passed in by a caller.
                RetrofitManager.getInstance().reportMessage(getDataSubscriber, userId,
                        reportDialog.getReportType(), "0", UserUtils.getMD5Token(context));
                break;
        }
    }

}
