/*
 * Shows a two-tab panel for live face beauty and filter settings, with every control change
 * forwarded at once to static FUManager methods. onCreate inflates the panel and wires the two tab
 * labels to switchTab. initViews then sets up a horizontal filter list and four seek bars. The
 * beauty tab holds the seek bar group and the filter tab holds the list; switchTab shows one and
 * hides the other, and each show() starts again on the beauty tab.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.faceunity.FUManager;
import com.tormedor.floater.FilterAdapter;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class FilterBeautyDialog extends Dialog {

  private static final String TAG = "FilterBeautyDialog";
  private Context context;
  private RecyclerView filterRecyclerView;
  private LinearLayout levelSelectLayout;
  private TextView beautyTab, filterTab;
  private View selectView; //美颜或者滤镜
  private FilterAdapter filterAdapter;

  /**
   * Unlike the themed constructor, this one anchors the window to the bottom of the screen and
   * lets a touch outside close it.
   */
  public FilterBeautyDialog(@NonNull Context context) {
    super(context, R.style.MyTransparentDialog);
    setCanceledOnTouchOutside(true);
    getWindow().setGravity(Gravity.BOTTOM);
    this.context = context;
  }

  /**
   * The themed constructor leaves gravity and outside-touch behaviour at the theme's defaults.
   */
  public FilterBeautyDialog(@NonNull Activity context, @StyleRes int themeResId) {
    super(context, themeResId);
    this.context = context;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    View view = LayoutInflater.from(context).inflate(R.layout.beauty_filter_layout, null);
    setContentView(view);
    selectView = view.findViewById(R.id.beauty_filter_select_view);
    // The selector strip is forced visible, whatever the layout's default is.
    selectView.setVisibility(View.VISIBLE);
    filterRecyclerView = (RecyclerView) view.findViewById(R.id.filter_recycle_view);
    beautyTab = (TextView) view.findViewById(R.id.beauty_view);
    filterTab = (TextView) view.findViewById(R.id.filter_view);
    levelSelectLayout = (LinearLayout) view.findViewById(R.id.level_select);

    beautyTab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        switchTab(true);
      }
    });
    filterTab.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        switchTab(false);
      }
    });

    initViews(view);
  }

  private void initViews(View view) {
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    filterRecyclerView.setLayoutManager(linearLayoutManager);
    filterAdapter = new FilterAdapter(1);
    // A chosen item's adapter position is passed unchanged to
    // FUManager.setCurrentFilterByPosition.
    filterAdapter.setFilterSelectListener(new FilterAdapter.FilterSelectListener() {
      @Override public void onFilterSelected(int position) {
        Log.d(TAG, "filter item selected " + position);
        FUManager.setCurrentFilterByPosition(position);
      }
    });
    filterRecyclerView.setAdapter(filterAdapter);

    DiscreteSeekBar
        colorLevelSeekbar = (DiscreteSeekBar) view.findViewById(R.id.color_level_seekbar);
    colorLevelSeekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
      @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

      }

      // Every seek bar follows the same pattern: FUManager.getInstance is called with the context
      // and its result is dropped, then the raw progress value goes to a static setter together
      // with 100. The tracking hooks are empty, so values apply while dragging, not only on
      // release. fromUser is ignored, so changes made in code are applied too.
      @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        FUManager.getInstance(context);
        FUManager.setColorLevel(value, 100);
      }
    });

    DiscreteSeekBar
        beautyLevelSeekbar = (DiscreteSeekBar) view.findViewById(R.id.beauty_level_seekbar);
    beautyLevelSeekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
      @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

      }

      @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        FUManager.getInstance(context);
        // The beauty-level bar feeds onBlurLevelSelected.
        FUManager.onBlurLevelSelected(value, 100);
      }
    });

    DiscreteSeekBar
        cheekThinLevelSeekbar = (DiscreteSeekBar) view.findViewById(R.id.cheekthin_level_seekbar);
    cheekThinLevelSeekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
      @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

      }

      @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        FUManager.getInstance(context);
        FUManager.setCheekThinning(value, 100);
      }
    });

    DiscreteSeekBar
        enlargeEyeLevelSeekbar = (DiscreteSeekBar) view.findViewById(R.id.enlargeye_level_seekbar);
    enlargeEyeLevelSeekbar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
      @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

      }

      @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

      }

      @Override public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        FUManager.getInstance(context);
        FUManager.setEyeEnlarging(value, 100);
      }
    });
  }

  @Override public void show() {
    // super.show() must come first: on the first showing it runs onCreate, which finds the tab
    // views that switchTab touches.
    super.show();
    switchTab(true);
  }

  private void switchTab(boolean isBeauty) {
    if (isBeauty) {
      // The chosen tab's text turns red and underlined and the other tab's turns white; the beauty
      // side shows the seek bar group and hides the filter list.
      beautyTab.setTextColor(context.getResources().getColor(R.color.color_red_ff4055));
      filterTab.setTextColor(context.getResources().getColor(R.color.white));
      filterRecyclerView.setVisibility(View.GONE);
      levelSelectLayout.setVisibility(View.VISIBLE);
      // Paint.setFlags replaces the whole flag set rather than adding one, so the chosen tab keeps
      // only the underline flag and the other tab's paint is left with no flags.
      beautyTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
      filterTab.getPaint().setFlags(0);
    } else {
      beautyTab.setTextColor(context.getResources().getColor(R.color.white));
      filterTab.setTextColor(context.getResources().getColor(R.color.color_red_ff4055));
      levelSelectLayout.setVisibility(View.GONE);
      filterRecyclerView.setVisibility(View.VISIBLE);
      beautyTab.getPaint().setFlags(0);
      filterTab.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
  }
}
