/*
 * Declares the signature editing contract: one presenter hook and an empty view interface.
 */
package com.tormedor.drag.contract;

public class SignatureContract {

    public interface SignatureView {
        /**
         * 一些ui操作方法接口
         */
    }

    public interface SignaturePresenter {

        void setSignature();

    }


}
