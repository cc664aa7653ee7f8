/*
 * Lets the user edit a signature of at most 100 characters and returns it to the calling screen.
 * onCreate pre-fills the field from the "Signature" extra, but the result is returned under
 * "signature" in lowercase. Confirming finishes with result code 4, and an empty field is accepted
 * here, unlike in the nickname screen. The back image and hardware back key finish with code 10
 * and no data. A TextWatcher shares lastText and the selection fields across its callbacks to keep
 * the counter current and to trim text that is too long.
 */
package com.tormedor.drag.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.drag.presenter.DragPresenterFour;

/**
 * 个性签名界面
 */

public class SignatureActivity extends BaseActivity {

    private EditText editText;
    private TextView wordCountText;
    private ImageView backButton;
    private TextView myComment;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_signature;
    }

    /**
     * Supplies the presenter returned by createPresenter; it is protected so a subclass can swap
     * the type.
     */
    protected DragPresenterFour newPresenter() {
        return new DragPresenterFour(mContext);
    }

    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
    /**
     * Used by the live counter and the trimming check. The initial counter text hard-codes the
     * same value as "/100".
     */
    private final int maxLength = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = (ImageView) findViewById(R.id.fee_back);
        editText = (EditText) findViewById(R.id.edit_option);
        wordCountText = (TextView) findViewById(R.id.word_count_text);
        myComment = (TextView) findViewById(R.id.my_comment);

        Intent intent = getIntent();
        // The input key is capitalised as "Signature", while the result below uses "signature";
        // callers must use each spelling exactly.
        String signature = intent.getStringExtra("Signature");
        editText.setText(signature);
        wordCountText.setText(editText.getText().length() + "/100");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(10);
                finish();
            }
        });

        myComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches finish with code 4. An empty field sends "" instead of showing a
                // toast, so the caller also gets a result when the signature is cleared.
                if (TextUtils.isEmpty(editText.getText().toString())){
                    Intent intent = new Intent();
                    intent.putExtra("signature", "");
                    setResult(4, intent);
                    finish();
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("signature", editText.getText().toString());
                    setResult(4, intent);
                    finish();
                }

            }
        });


        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The sequence is saved here so afterTextChanged can compare its length with
                // maxLength.
                lastText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                wordCountText.setText(charSequence.length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selection is read after the edit, so the start is the cursor just past the
                // newly entered text.
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                if (lastText.length() > maxLength) {
                    Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                    // Cuts the character before the cursor. With 101 characters and the cursor at
                    // 101, delete(100, 101) removes the last one typed.
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText runs the watcher again on the trimmed text, and the cursor is then
                    // set back to the saved start.
                    editText.setText(editable);
                    editText.setSelection(tempSelection);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event with repeat count 0 acts. Returning true stops super from also
        // handling it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult(10);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
