package com.tormedor.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Danmaku area of a meeting card. The adapter only keeps a reference to it, so it is a plain
 * container whose children come from the layout.
 */
public class XCDanmuView extends RelativeLayout {

    public XCDanmuView(Context context) {
        super(context);
    }

    public XCDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
