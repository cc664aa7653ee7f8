/*
 * Declares the name editing contract: one presenter hook and an empty view.
 */
package com.tormedor.drag.contract;

public class NameContract {

    public interface NameView {
        /**
         * 一些ui操作方法接口
         */
    }

    public interface NamePresenter {

        void setName();

    }


}
