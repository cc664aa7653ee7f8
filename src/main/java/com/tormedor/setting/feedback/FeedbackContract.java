/*
 * Declares the feedback screen's one view callback and the presenter call that submits feedback
 * text.
 */
package com.tormedor.setting.feedback;

/** 反馈界面View与Presenter契约类 */
public class FeedbackContract {

    public interface FeedbackView {
        void showSubmitSuccess();
    }

    public interface FeedbackPresenter{
        void submitFeedback(String content);
    }
}
