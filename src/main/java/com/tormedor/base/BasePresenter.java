/*
 * mView is null before attachView and again after detachView.
 */
package com.tormedor.base;

public abstract class BasePresenter<T> {
    public T mView;

    public void attachView(T view) {
        //建立M、V关系
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }
}
