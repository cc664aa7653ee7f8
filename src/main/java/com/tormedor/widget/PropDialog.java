/*
 * Bottom sheet for picking face effect props. Three tab icons switch the mode of a
 * PropSelectAdapter shown in a six-column grid, and picking an item passes its name to FUManager.
 * A tap on a tab goes through setBrushSelcetView, which marks that icon selected, unmarks the
 * other two and sets the adapter mode. Item picks arrive through the adapter's
 * OnPropSelectListener.
 */
package com.tormedor.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.tormedor.R;
import com.tormedor.faceunity.FUManager;
import com.tormedor.main.adapter.PropSelectAdapter;

public class PropDialog extends Dialog {
    private static final String TAG = "PropDialog";
    private Context mContext;

    private RecyclerView mPropRecyclerView;
    private ImageView mPropHeartView, mPropHotView, mPropNewView;
    private PropSelectAdapter mPropRecyclerAdapter;

    /**
     * This constructor applies the transparent style, cancels on an outside touch and pins the
     * window to the bottom. The themed constructor below only applies its theme and does none of
     * this.
     */
    public PropDialog(@NonNull Context context) {
        super(context, R.style.MyTransparentDialog);
        setCanceledOnTouchOutside(true); // 外部点击取消
        // 设置window属性(显示的位置)
        Window win = getWindow();
        win.setGravity(Gravity.BOTTOM);
        mContext = context;
    }

    public PropDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(R.layout.prop_effect_layout, null);
        // The minimum height comes from the distance_170 dimension resource. The 10000 pixel
        // minimum width asks for more width than the window offers, so the content is held to the
        // window's full width.
        view.setMinimumHeight((int) mContext.getResources().getDimension(R.dimen.distance_170));

        view.setMinimumWidth(10000);

        setContentView(view);

        mPropRecyclerView = (RecyclerView) view.findViewById(R.id.effect_recycle_view);

        mPropHeartView = (ImageView) view.findViewById(R.id.my_heart_view);
        mPropHotView = (ImageView) view.findViewById(R.id.hot_view);
        mPropNewView = (ImageView) view.findViewById(R.id.brush_new_view);

        mPropHeartView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab indexes are 0 heart, 1 hot and 2 new. The same index is passed to the
                // adapter's setMode.
                setBrushSelcetView(0);
            }
        });

        mPropHotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBrushSelcetView(1);
            }
        });

        mPropNewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               setBrushSelcetView(2);
            }
        });

        // initData must run after the views are bound because it uses mPropRecyclerView. No tab is
        // selected here, so the icons and the adapter mode stay as the layout and the adapter
        // start until a tab is tapped.
        initData();
    }

    private void initData() {
        // With six columns in a vertical grid, items fill rows of six and scroll downward.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 6);
        gridLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mPropRecyclerView.setLayoutManager(gridLayoutManager);

        mPropRecyclerAdapter = new PropSelectAdapter(mContext);
        mPropRecyclerAdapter.setListener(new PropSelectAdapter.OnPropSelectListener() {
            @Override
            public void onSelected(String brushName) {
                Log.d(TAG, "brush item selected " + brushName);

                // getInstance is called with the context before the static setter, and its return
                // value is dropped. Keep this order when changing the callback.
                FUManager.getInstance(mContext);
                FUManager.setCurrentItemByPosition(brushName);
            }
        });
        mPropRecyclerView.setAdapter(mPropRecyclerAdapter);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Each case sets all three icons so that exactly one shows its selected image, then passes the
     * same index to the adapter. Values other than 0, 1 and 2 match no case and change nothing.
     */
    private void setBrushSelcetView(int select) {
        switch (select) {
            case 0:
                mPropHeartView.setImageResource(R.mipmap.my_heart_select);
                mPropHotView.setImageResource(R.mipmap.hot_unselect);
                mPropNewView.setImageResource(R.mipmap.new_unselect);
                mPropRecyclerAdapter.setMode(0);
                break;
            case 1:
                mPropHeartView.setImageResource(R.mipmap.my_heart_unselect);
                mPropHotView.setImageResource(R.mipmap.hot_select);
                mPropNewView.setImageResource(R.mipmap.new_unselect);
                mPropRecyclerAdapter.setMode(1);
                break;
            case 2:
                mPropHeartView.setImageResource(R.mipmap.my_heart_unselect);
                mPropHotView.setImageResource(R.mipmap.hot_unselect);
                mPropNewView.setImageResource(R.mipmap.new_select);
                mPropRecyclerAdapter.setMode(2);
                break;
        }
    }
}
