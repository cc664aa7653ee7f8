/*
 * Binds three views of the ranking activity, a back image and two radio buttons, and sends taps on
 * each of them to the activity's onViewClicked through debouncing listeners. unbind clears the
 * three fields and their listeners, then drops the target so that a second call throws.
 */
package com.tormedor.guesssong.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tormedor.R;

public class RankingListActivity_ViewBinding<T extends RankingListActivity> implements Unbinder {
    protected T target;

    /**
     * One stored view per listener, used only by unbind to detach it.
     */
    private View ivBackView;
    private View weelChampionView;
    private View allChampionView;

    @UiThread
    public RankingListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        ivBackView = view;
        // Rapid repeated taps are dropped by the debouncing listener before they reach the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.weel_champion, "field 'weelChampion' and method 'onViewClicked'");
        // The radio buttons get a click listener on top of their own checked-state handling, so
        // onViewClicked sees each tap on them.
        target.weelChampion = Utils.castView(view, R.id.weel_champion, "field 'weelChampion'", RadioButton.class);
        weelChampionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.all_champion, "field 'allChampion' and method 'onViewClicked'");
        target.allChampion = Utils.castView(view, R.id.all_champion, "field 'allChampion'", RadioButton.class);
        allChampionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Fails on a repeated unbind, before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivBack = null;
        target.weelChampion = null;
        target.allChampion = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
        weelChampionView.setOnClickListener(null);
        weelChampionView = null;
        allChampionView.setOnClickListener(null);
        allChampionView = null;

        // Cleared last, so any later unbind call fails at the guard.
        this.target = null;
    }
}
