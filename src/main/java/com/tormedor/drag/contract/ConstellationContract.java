/*
 * Declares the constellation editing contract: one presenter hook and a view with no methods.
 */
package com.tormedor.drag.contract;

public class ConstellationContract {

    public interface ConstellationView {
        /*
         *
         * 一些ui操作方法接口
         */
    }

    public interface ConstellationPresenter {

        void setConstellation();

    }


}
