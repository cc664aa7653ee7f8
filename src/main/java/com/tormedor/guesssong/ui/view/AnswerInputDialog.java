/*
 * Wraps an inflated answer layout in a popup and reports the typed text. The constructor inflates
 * the layout and wires its confirm view to onClick. show() builds the Dialog through
 * PopupDialog.build on its first call and reuses it afterwards. onClick passes the trimmed text to
 * the listener and closes the dialog.
 */
package com.tormedor.guesssong.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.tormedor.R;

/**
 * Asks for the question of a topic video; the confirm button hands the text to the listener.
 */
public class AnswerInputDialog implements View.OnClickListener {
    private final View contentView;
    private final EditText editText;
    private final AnswerListener listener;
    private Dialog dialog;

    public interface AnswerListener {
        void onQuestionChanged(String question);
    }

    public AnswerInputDialog(Context context, AnswerListener listener) {
        this.listener = listener;
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_answer_input, null);
        editText = contentView.findViewById(R.id.et_answer);
        contentView.findViewById(R.id.tv_answer_ok).setOnClickListener(this);
    }

    public void show(Activity activity, float width, int gravity, boolean outsideCancel, boolean cancelable) {
        // The dialog is built once and kept, so the width, gravity and cancel flags passed to
        // later calls have no effect.
        if (dialog == null) {
            dialog = PopupDialog.build(activity, contentView, width, 0, gravity, outsideCancel, cancelable);
        }
        dialog.show();
    }

    public void setContent(String content) {
        editText.setText(content);
        // Puts the cursor after the last character. content must not be null, since its length is
        // read.
        editText.setSelection(content.length());
    }

    @Override
    public void onClick(View v) {
        // Leading and trailing spaces are removed, so an input of only spaces arrives as an empty
        // string.
        listener.onQuestionChanged(editText.getText().toString().trim());
        dialog.dismiss();
    }
}
