/*
 * Lyric screen activity. The base class takes its layout id and presenter from the overrides here.
 * onCreate then binds the three text views and hands the id saved under "RID" to the presenter's
 * loadLyric.
 */
package com.tormedor.sing.view;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.sing.contract.SingContract;
import com.tormedor.sing.presenter.LyricPresenter;
import com.tormedor.utils.SpUtils;

public class LyricActivity extends BaseActivity implements SingContract.LyricView {
    @BindView(R.id.text_songname)
    TextView textSongname;
    @BindView(R.id.text_singing)
    TextView textSinging;
    @BindView(R.id.text_lyric)
    TextView textLyric;

    /**
     * Delegates to the typed factory so that a subclass can swap in another LyricPresenter in one
     * place.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createLyricPresenter();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_lyric;
    }

    protected LyricPresenter createLyricPresenter() {
        return new LyricPresenter(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The cast on the next line depends on mPresenter holding the LyricPresenter that
        // createPresenter returned.
        String rid = (String) SpUtils.get(mContext, "RID", "");
        ((LyricPresenter) mPresenter).loadLyric(rid);
    }

}
