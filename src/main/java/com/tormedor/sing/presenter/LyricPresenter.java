/*
 * Presenter for the lyric view contract. It keeps the Context given by its creator and receives
 * the loadLyric call that the lyric activity makes from onCreate.
 */
package com.tormedor.sing.presenter;

import android.content.Context;

import com.tormedor.base.BasePresenter;
import com.tormedor.sing.contract.SingContract;

public class LyricPresenter extends BasePresenter<SingContract.LyricView> implements SingContract.LyricLoader {
    private Context context;

    public LyricPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void loadLyric(String rid) {
    }
}
