/*
 * Shows a card with a date, an author, a work name and the signed-in user's nickname, plus back
 * and share buttons that callers reach through the getters. setDate only stores the strings, and
 * onCreate copies them into the views once. It must therefore be called before the dialog is first
 * shown, and later calls do not change what is displayed. Only the themed constructor makes the
 * dialog non-cancelable.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.bean.UserUtils;

public class XinYuanPIngDialog extends Dialog{
    private Context mContext;


    public XinYuanPIngDialog(@NonNull Activity context) {
        super(context);
        mContext = context;
    }

    public XinYuanPIngDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.setCancelable(false);

    }

    protected XinYuanPIngDialog(@NonNull Activity context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    private String Date;
    private String Author;
    private String Name;
    /**
     * Stores the date, author and name together; the name also acts as the switch that onCreate
     * checks before filling any text.
     */
    public void setDate(String date, String author, String name) {
        this.Date = date;
        this.Author = author;
        this.Name = name;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_xinyuanping, null);
        this.setContentView(view);
        mXypBack = ((Button) view.findViewById(R.id.xyp_back));
        mXypShareIt = ((Button) view.findViewById(R.id.xyp_share_it));
        mXypDate = ((TextView) view.findViewById(R.id.xyp_date));
        mXypAuthor = ((TextView) view.findViewById(R.id.xyp_author));
        mXypName = ((TextView) view.findViewById(R.id.xyp_name));
        mXypTitle = (TextView) view.findViewById(R.id.xyp_title);
        // With no name set, all four texts keep whatever the layout defines, even if a date or
        // author was given.
        if (Name != null){
            mXypDate.setText(Date);
            // The name is wrapped in Chinese title brackets, and the title line appends a fixed
            // suffix to the user's nickname.
            mXypName.setText("《" + Name + "》");
            mXypAuthor.setText(Author);
            mXypTitle.setText(UserUtils.getUserInfo(mContext).getNickname() +"的心愿");

        }
    }

    private Button mXypBack;
    private Button mXypShareIt;
    private TextView mXypDate;
    private TextView mXypAuthor;
    private TextView mXypName;
    private TextView mXypTitle;

    public Button getmXypBack() {
        return mXypBack;
    }

    public Button getmXypShareIt() {
        return mXypShareIt;
    }
}
