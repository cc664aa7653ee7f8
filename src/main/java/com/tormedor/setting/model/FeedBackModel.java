/*
 * Declares the feedback contract: a presenter submit call and a view success callback.
 */
package com.tormedor.setting.model;

public class FeedBackModel {
    public interface FeedBackModelPresenter{
        void Opinion(String remark);
    }
    public interface FeedBackModelView{
        void OkSubmitted();
    }
}
