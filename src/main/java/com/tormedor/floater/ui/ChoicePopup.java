/*
 * Base for a centered popup window with a title, a list and OK and Cancel buttons. The constructor
 * inflates the layout and wires both buttons to this object. Subclasses then fill listView, and
 * callers show or hide the popup with setShowing. OK dismisses the popup and then notifies the
 * optional listener, while Cancel only dismisses it.
 */
package com.tormedor.floater.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tormedor.R;

import java.util.List;

public abstract class ChoicePopup implements View.OnClickListener{
    protected Context context;
    protected View anchor;
    protected PopupWindow popupWindow;
    protected TextView okButton;
    protected TextView cancelButton;
    protected TextView titleView;
    protected ListView listView;

    protected List<String> items;

    private View.OnClickListener okListener;

    public ChoicePopup(Context context, View anchor, List<String> items) {
        this.context = context;
        this.anchor = anchor;
        this.items = items;
        // Runs during construction, before any subclass constructor body, so an override must not
        // rely on subclass fields.
        initView(this.context);
    }

    protected void initView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        View popupView = inflater.inflate(R.layout.popwindow_listview_layout, null);
        titleView = popupView.findViewById(R.id.tvTitle);
        okButton = popupView.findViewById(R.id.btnOK);
        okButton.setOnClickListener(this);
        cancelButton = popupView.findViewById(R.id.btnCancel);
        cancelButton.setOnClickListener(this);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup can take input focus while it is shown.
        popupWindow.setFocusable(true);

        listView = popupView.findViewById(R.id.listView);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any view other than the two buttons are ignored.
        switch (v.getId())
        {
            case R.id.btnOK:
                onOk(v);
                break;
            case R.id.btnCancel:
                onCancel(v);
                break;
        }
    }

    public void setOkListener(View.OnClickListener listener) {
        this.okListener = listener;
    }

    public void setTitle(String title)
    {
        titleView.setText(title);
    }

    public void setShowing(boolean isShow)
    {
        // anchor only supplies the window; the popup is centered in it with no offset.
        if(isShow)
            popupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
        else
            popupWindow.dismiss();
    }

    protected void onOk(View v)
    {
        // The popup is dismissed before the listener runs, and the listener receives the OK button
        // as its view.
        setShowing(false);
        if(okListener != null)
            okListener.onClick(v);
    }
    protected void onCancel(View v)
    {
        setShowing(false);

    }
}
