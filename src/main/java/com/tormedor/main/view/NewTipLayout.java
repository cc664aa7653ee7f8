/*
 * Shows one of three guide images in a single ImageView, selected by index.
 */
package com.tormedor.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tormedor.R;

public class NewTipLayout extends RelativeLayout {
    private ImageView guideView;
    private Context context;
    /**
     * Index order used by setImageSrc: 0 match, 1 slide, 2 duet.
     */
    private static int[] guideImages = new int[]{R.mipmap.guide_match,R.mipmap.guide_slide,R.mipmap.guide_duet};

    public NewTipLayout(Context context) {
        this(context,null);
    }

    public NewTipLayout(Context context, AttributeSet attributeSet) {
        this(context,attributeSet,0);
    }

    public NewTipLayout(Context context, AttributeSet attributeSet, int defStyle){
        super(context,attributeSet,defStyle);
        this.context = context;
        inflate(this.context, R.layout.tip_layout,this);

        guideView = (ImageView)findViewById(R.id.img_guide_view);
    }
    /**
     * Position must be between 0 and 2; any other value throws ArrayIndexOutOfBoundsException.
     */
    public void setImageSrc(int position){
        guideView.setImageResource(guideImages[position]);
    }

}
