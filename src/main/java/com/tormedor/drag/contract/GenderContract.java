/*
 * Declares the gender editing contract: one presenter hook and an empty view.
 */
package com.tormedor.drag.contract;

public class GenderContract {

    public interface GenderView {
        /**
         * 一些ui操作方法接口
         */
    }

    public interface GenderPresenter {

        void setGender();
    }


}
