/*
 * Feedback form with a 400-character limit. A text watcher shows the count as "length/400" and
 * removes input that goes past the limit. Tapping the send control hands non-empty text to the
 * FeedbackPresenterImpl from createPresenter. When the presenter reports success,
 * showSubmitSuccess shows thanks, clears the field and closes the screen.
 */
package com.tormedor.setting.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.setting.feedback.FeedbackContract;
import com.tormedor.setting.presenter.FeedbackPresenterImpl;
import com.tormedor.utils.ToastUtils;

public class FeedBackActivity extends BaseActivity implements FeedbackContract.FeedbackView {

    @BindView(R.id.fee_back)
    ImageView feeBack;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.layout)
    RelativeLayout layout;
    @BindView(R.id.my_comment)
    TextView myComment;
    @BindView(R.id.opinion)
    TextView opinion;
    @BindView(R.id.relative)
    RelativeLayout relative;
    private EditText contentInput;
    private TextView wordCountText;
    /**
     * Used both in the counter text and in the over-limit check on the text captured before each
     * edit.
     */
    private final int MAX_LENGTH = 400;
    /**
     * Set in beforeTextChanged and read in afterTextChanged of the same edit.
     */
    private CharSequence previousText;
    private int selectionStart, selectionEnd;

    /**
     * Delegates to newFeedbackPresenter, which a subclass can override to supply a different
     * FeedbackPresenterImpl.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newFeedbackPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.feedback;
    }

    protected FeedbackPresenterImpl newFeedbackPresenter() {
        // The presenter uses mContext for its progress subscriber, the token lookup and the
        // failure toast.
        return new FeedbackPresenterImpl(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler. The input and the counter are
        // looked up by hand right after.
        ButterKnife.bind(this);
        contentInput = (EditText) findViewById(R.id.edit_option);
        wordCountText = (TextView) findViewById(R.id.word_count_text);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts characters with s.length(). For example, 12 typed characters show
                // "12/400".
                wordCountText.setText(s.length() + "/" + MAX_LENGTH);
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = contentInput.getSelectionStart();
                selectionEnd = contentInput.getSelectionEnd();
                // When over the limit, deletes the character before the cursor, re-sets the text
                // and puts the cursor where the deleted character was. The delete runs this
                // watcher again, which re-reads selectionStart, so it already holds that position.
                if (previousText.length() > MAX_LENGTH) {
                    Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    contentInput.setText(s);
                    contentInput.setSelection(tempSelection);
                }
            }
        });

    }


    @OnClick({R.id.fee_back, R.id.my_comment, R.id.opinion, R.id.relative, R.id.layout, R.id.iv_report})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fee_back:
                finish();
                break;
            case R.id.my_comment:
                // Empty text never reaches the presenter; a toast asks for input instead.
                if (!TextUtils.isEmpty(contentInput.getText().toString())) {
                    ((FeedbackPresenterImpl) mPresenter).submitFeedback(contentInput.getText().toString());
                    // The field is kept until the submission succeeds, so the text survives a failure.
                } else {
                    ToastUtils.show(mContext, "请输入您的问题和意见");
                }
                break;
        }
    }

    @Override
    public void showSubmitSuccess() {
        // The presenter calls this only after a successful reply.
        ToastUtils.show(mContext, "提交成功,感谢您的意见与反馈");
        contentInput.setText("");
        finish();
    }
}
