/*
 * Shows a PK result row: bind fills the winner hint and the amount from the answer result's
 * databody.
 */
package com.tormedor.guesssong.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tormedor.CBApp;
import com.tormedor.R;
import com.tormedor.bean.AnswerResultBean;

public class WinnerPkHolder extends RecyclerView.ViewHolder {

    public TextView winnerHint;
    public TextView bounceNumber;

    public WinnerPkHolder(View itemView) {
        super(itemView);
        winnerHint = (TextView) itemView.findViewById(R.id.winner_hint);
        bounceNumber = (TextView) itemView.findViewById(R.id.bounce_number);
    }

    public void bind(AnswerResultBean answerResultBean) {
        // The winner_pk_peoples string is used as a format pattern that receives the count; the
        // bean and its databody must be non-null here.
        winnerHint.setText(String.format(CBApp.getAppContext().getString(R.string.winner_pk_peoples), answerResultBean.getDatabody().getCount()));
        bounceNumber.setText(String.valueOf(answerResultBean.getDatabody().getMoney()));
    }
}
