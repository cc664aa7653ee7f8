/*
 * Shows the long-press menu for a chat thread, with a delete button and a dismiss button. onCreate
 * inflates the layout using the Activity passed to the constructor and forwards each button press
 * to the Callback, if one is set. The dialog does not dismiss itself on either press, so closing
 * it is left to the callback.
 */
package com.tormedor.chatthread.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tormedor.R;

public class ChatThreadLongClickDialog extends Dialog {

  private TextView dismissButton;
  private TextView deleteButton;

  private Callback listener;

  /**
   * The Activity from the constructor, used to get the inflater when onCreate runs.
   */
  private Context context;

  public ChatThreadLongClickDialog(@NonNull Activity context) {
    super(context);
    this.context = context;
    setCancelable(true);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_chat_thread_long_clicked, null);
    setContentView(view);

    deleteButton = view.findViewById(R.id.delete_btn);
    // The listener field is read at click time, so a callback set after show still receives the
    // press.
    deleteButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onDelete();
        }
      }
    });

    dismissButton = view.findViewById(R.id.dismiss_btn);
    dismissButton.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (listener != null) {
          listener.onDismiss();
        }
      }
    });

  }

  /**
   * Passing null makes both buttons do nothing.
   */
  public void setListener(Callback listener) {
    this.listener = listener;
  }

  public interface Callback {

    void onDelete();

    void onDismiss();


  }
}
