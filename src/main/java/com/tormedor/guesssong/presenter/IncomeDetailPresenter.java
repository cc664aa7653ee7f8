/*
 * Requests one page of income records with the user's MD5 token and hands the result, or a
 * failure, to the attached view.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserUtils;
import com.tormedor.guesssong.bean.IncomeInfoBean;
import com.tormedor.guesssong.view.IncomeDetailView;
import com.tormedor.net.BaseProgressSubscriber;
import com.tormedor.net.RetrofitManager;

/**
 * Loads the user's income records page by page for the income detail screen.
 */
public class IncomeDetailPresenter extends BasePresenter<IncomeDetailView> {

    public void loadIncome(Context context, int pageNo) {
        RetrofitManager.getInstance().getIncomeList(new BaseProgressSubscriber<IncomeInfoBean>(context, 3) {
            @Override
            public void onDataSuccess(IncomeInfoBean data) {
                // When no view is attached (mView null), the answer is dropped.
                if (mView != null) {
                    mView.showIncome(data);
                }
            }

            @Override
            public void onDataError(String message) {
                if (mView != null) {
                    mView.showLoadError();
                }
            }

            @Override
            public void onNetError(Throwable e) {
                // Network failures are sent down the data-error path, so the view sees a single
                // error callback for both kinds of failure.
                onDataError(e.getMessage());
            }
        }, UserUtils.getMD5Token(context), pageNo);
    }
}
