/*
 * Lets the user edit a nickname of at most 15 characters and hands it back to the calling screen.
 * onCreate pre-fills the field from the "name" extra and wires three handlers. The back image and
 * the hardware back key finish with result code 10 and no data. The confirm text returns code 0
 * with a "name" extra, but only for non-empty text. A TextWatcher updates the counter and trims
 * input, using lastText and the selection fields to pass state between its callbacks.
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
import com.tormedor.drag.contract.SwipeDragContract;
import com.tormedor.drag.presenter.DragPresenterThree;

/**
 * 填写昵称界面
 */

public class NameActivity extends BaseActivity implements SwipeDragContract.SwipeMarker {

    private EditText editText;
    private TextView wordCountText;
    private ImageView backButton;
    private TextView myComment;

    /**
     * Delegates to newPresenter, so the concrete presenter type is chosen in one protected method
     * that a subclass can override.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_name;
    }

    protected DragPresenterThree newPresenter() {
        return new DragPresenterThree(mContext);
    }

    /**
     * These are written and read only by the TextWatcher below: beforeTextChanged records
     * lastText, and afterTextChanged reads it together with the saved selection.
     */
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;
    private final int maxLength = 15;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = (ImageView) findViewById(R.id.fee_back);
        editText = (EditText) findViewById(R.id.edit_option);
        wordCountText = (TextView) findViewById(R.id.word_count_text);
        myComment = (TextView) findViewById(R.id.my_comment);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        editText.setText(name);
        // The initial counter hard-codes "/15", while the watcher builds it from maxLength; both
        // must be changed together.
        wordCountText.setText(editText.getText().length() + "/15");

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 10 without an Intent is the same result the hardware back key produces in
                // onKeyDown.
                setResult(10);
                finish();
            }
        });

        myComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text shows a toast and leaves the screen open, so code 0 is returned only
                // with a non-empty name.
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("name", editText.getText().toString());
                    setResult(0, intent1);
                    finish();
                } else {
                    Toast.makeText(mContext, "请输入内容！", Toast.LENGTH_SHORT).show();
                }
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                lastText = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                wordCountText.setText(charSequence.length() + "/" + maxLength);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The selection is read after the edit, so selectionStart is the cursor position
                // just past the newly typed character.
                selectionStart = editText.getSelectionStart();
                selectionEnd = editText.getSelectionEnd();
                if (lastText.length() > maxLength) {
                    Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_LONG).show();
                    // Removes the character before the cursor. For example, typing a 16th
                    // character leaves the cursor at 16, and delete(15, 16) drops that character.
                    editable.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    // setText makes the watcher run again on the shortened text, and setSelection
                    // then puts the cursor back at the saved start.
                    editText.setText(editable);
                    editText.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held key finishes the screen only once. Returning true
        // consumes the event, so the default back handling in super does not also run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            setResult(10);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
