/*
 * Lets the user pick a duet role: tapping the girl or boy layout opens the music list with the
 * "sex" extra set to "girl" or "boy" and closes this screen. GuideMatchActivity_ViewBinding wires
 * the clicks.
 */
package com.tormedor.guide;

import android.os.Bundle;

import butterknife.OnClick;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;

public class GuideMatchActivity extends BaseActivity {

    @Override
    protected int provideContentViewId() {
        return R.layout.guide_match_sucess;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.girl_layout)
    public void onViewGirlClicked() {

        Bundle bundle = new Bundle();
        bundle.putString("sex","girl");
        openActivityWitchAnimation(GuideMusicListActivity.class,bundle);
        // finish removes this screen, so backing out of the music list does not return to it.
        finish();
    }

    @OnClick(R.id.boy_layout)
    public void onViewBoyClicked() {
        Bundle bundle = new Bundle();
        bundle.putString("sex","boy");
        openActivityWitchAnimation(GuideMusicListActivity.class,bundle);
        finish();
    }

}
