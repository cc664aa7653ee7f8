package com.tormedor.guesssong.view;

import com.tormedor.guesssong.bean.IncomeInfoBean;

/**
 * The income detail screen as its presenter sees it.
 */
public interface IncomeDetailView {
    void showIncome(IncomeInfoBean incomeInfoBean);

    void showLoadError();
}
