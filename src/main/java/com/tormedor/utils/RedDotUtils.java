/*
 * Counts down a row of dot images inside a LinearLayout, removing one dot per second on the given
 * Handler until none remain.
 */
package com.tormedor.utils;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tormedor.R;

/**
 * @function　有关的倒计时
 */

public class RedDotUtils {
    private  int singTime;

    private Handler imageHandler;
    private LinearLayout layout_sing;

    /**
     * When singTime is 5 or less, each tick removes the last dot, turns the new last dot red and
     * posts again one second later. After the final dot the row is hidden. One more tick then
     * finds no children and stops, so three dots end at about three seconds. When singTime is
     * above 5, each tick only counts singTime down, and the row is shown when it reaches 5.
     */
    private Runnable imageRunable = new Runnable() {

        @Override
        public void run() {
            if (layout_sing!=null&&layout_sing.getChildCount()>0&&singTime<=5){
                layout_sing.setVisibility(View.VISIBLE);
                layout_sing.removeViewAt(layout_sing.getChildCount() - 1);
                if (layout_sing.getChildCount() > 0) {

                    ((ImageView) layout_sing.getChildAt(layout_sing.getChildCount() - 1)).setImageResource(R.drawable.sing_red_cimage);
                } else {

                    layout_sing.setVisibility(View.GONE);
                }
                imageHandler.postDelayed(imageRunable, 1000);
            }else if (layout_sing!=null&&layout_sing.getChildCount()==0){
                imageHandler.removeCallbacks(this);
            }
            if (layout_sing.getChildCount()>0&&singTime>5){
                singTime--;
                if (singTime==5) {
                    layout_sing.setVisibility(View.VISIBLE);
                }
                imageHandler.postDelayed(imageRunable,1000);
            }
        }
    };

    public RedDotUtils(Handler imageHandler, LinearLayout layout_sing) {
        this.imageHandler = imageHandler;
        this.layout_sing = layout_sing;
        // Posting in the constructor starts the countdown at once, so the first dot disappears
        // without any delay.
        imageHandler.post(imageRunable);
    }

    /**
     * Exposes the runnable so a caller can remove it from the handler and stop the countdown
     * early.
     */
    public Runnable getRunnable(){
        return imageRunable;
    }
}
