/*
 * Shows a chooser screen with three images. The ball opens MainFloateActivity and the brush opens
 * MainActivity, both sliding the new screen in from the right. The close image goes through the
 * same back handling as the system back key, which finishes this screen with the mirrored slide.
 * The layout comes from provideContentViewId, and the lookups and click listeners are set up in
 * initView.
 */
package com.tormedor.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity1;
import com.tormedor.main.view.MainActivity;
import com.tormedor.main.view.MainFloateActivity;

public class BallAndBrushActivity extends BaseActivity1 {


    ImageView ballView;
    ImageView brushView;
    ImageView closeView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int provideContentViewId() {
        return R.layout.ball_and_brush;
    }

    @Override
    public void initView() {
        ballView = (ImageView) findViewById(R.id.ball_view);
        brushView = (ImageView) findViewById(R.id.brush_view);
        closeView = (ImageView) findViewById(R.id.close_btn);

        ballView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainFloateActivity.class);
                startActivity(intent);
                // overridePendingTransition is called right after startActivity so that it applies
                // to this launch; without it the system default animation is used.
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

        brushView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegating to onBackPressed gives the close button the same finish and exit
                // animation as the back key.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so finish does the closing; the transition set after
        // it applies to this finishing screen and mirrors the forward slide.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
}
