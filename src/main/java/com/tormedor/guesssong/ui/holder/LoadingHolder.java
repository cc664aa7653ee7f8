/*
 * Holds a loading row: the constructor finds an optional text and progress bar, and two setters
 * update them on demand.
 */
package com.tormedor.guesssong.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tormedor.R;

public class LoadingHolder extends RecyclerView.ViewHolder {
    TextView loadText;
    ProgressBar loadProgress;

    public LoadingHolder(View itemView) {
        super(itemView);
        loadText = (TextView) itemView.findViewById(R.id.item_load_tv);
        loadProgress = (ProgressBar) itemView.findViewById(R.id.item_load_pb);
    }

    public void setLoadText(CharSequence text){
        // Each setter does nothing when its view is missing, since findViewById returns null for
        // an id absent from the row.
        if(loadText != null){
            loadText.setText(text);
        }
    }

    public void setLoading(boolean isLoading){
        if (loadProgress != null){
            loadProgress.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        }
    }
}
