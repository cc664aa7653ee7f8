/*
 * Recycler row holder that finds its two text views once and, on bind, fills them from the answer
 * result's data body. One line is the count inserted into a formatted string; the other is the
 * money amount as plain text.
 */
package com.tormedor.guesssong.ui.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.bean.AnswerResultBean;

public class ReviewHeadHistoryItemViewHolder extends RecyclerView.ViewHolder {

    public TextView winner_hint;
    public TextView bounce_number;

    public ReviewHeadHistoryItemViewHolder(View view) {
        super(view);
        winner_hint=view.findViewById(R.id.winner_hint);
        bounce_number=view.findViewById(R.id.bounce_number);
    }

    public void onBind(AnswerResultBean bean) {

        // The format string comes from the app-wide context rather than the row view's context, so
        // the count is placed with String.format.
        winner_hint.setText(String.format(CBApp.getInstances().getString(R.string.winner_pk_peoples),bean.getDatabody().getCount()));

        bounce_number.setText(String.valueOf(bean.getDatabody().getMoney()));

    }
}
