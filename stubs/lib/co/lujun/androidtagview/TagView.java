// Stand-in for AndroidTagView (co.lujun:androidtagview): one rounded tag with settable text and
// fill colours.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        /**
         * Never called in this stub, since tags get no cross; the library calls it when a cross is
         * enabled and tapped.
         */
        void onTagCrossClick(int position);
    }

    private final GradientDrawable shape = new GradientDrawable();

    public TagView(Context context, String text) {
        super(context);
        float d = getResources().getDisplayMetrics().density;
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setPadding(Math.round(10 * d), Math.round(5 * d), Math.round(10 * d), Math.round(5 * d));
        shape.setCornerRadius(15 * d);
        shape.setStroke(Math.max(1, Math.round(d)), 0xFFCCCCCC);
        shape.setColor(Color.WHITE);
        setBackground(shape);
        setTextColor(Color.DKGRAY);
    }

    public void setTagTextColor(int color) {
        setTextColor(color);
    }

    public void setTagBackgroundColor(int color) {
        shape.setColor(color);
        invalidate();
    }
}
