/*
 * Shows a single-wheel LoopView picker in a bottom popup and reports the chosen entry to a
 * ResultCallback. The constructor inflates the layout and sets up the window, but the wheel is
 * configured only when setItems is called. setItems must therefore come before show, which does
 * nothing while the list is null or empty. Each selection is looked up in items and passed on as a
 * string. A tap on the wheel that moves less than 10 pixels vertically closes the popup.
 */
package com.tormedor.login.contract;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.tormedor.R;
import com.tormedor.login.loopview.LoopView;
import com.tormedor.login.loopview.OnItemSelectedListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PopOneHelper {
    private Context context;
    private View contentView;

    private PopupWindow popupWindow;
    private LoopView loopView;

    private List<String> items;
    private String selectedItem;

    private ResultCallback resultCallback;

    // Touch positions
    float downY = 0f;
    /**
     * These are shared between calls of the touch listener: set on down, updated on move and
     * compared on up.
     */
    float moveY = 0f;

    public PopOneHelper(Context context, ResultCallback resultCallback) {
        this.context = context;
        this.resultCallback = resultCallback;

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.picker_one, null);
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initPopup();
    }

    private void initPopup() {
        popupWindow.setAnimationStyle(android.R.style.Animation_InputMethod);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a touch outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void initLoopView(final int age) {
        loopView = (LoopView) contentView.findViewById(R.id.loopView);
        // A null list is replaced by an empty one so the wheel always gets a list.
        if (items == null) {
            items = new ArrayList<>();
        }
        loopView.setList(items);
        loopView.refresh();
        // Default index
        Calendar c = Calendar.getInstance();
        SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
        int year1 = Integer.parseInt(formatYear.format(new Date(System.currentTimeMillis())));
        Log.d("PopOneHelper","c.get(Calendar.YEAR):"+c.get(Calendar.YEAR));
        // With age 0 the start index is 99 minus the years since 1990 taken from Calendar.
        // Otherwise it is 99 minus age, so age 25 starts at index 74.
        if(age == 0) {
            loopView.setCurrentItem(99 - (c.get(Calendar.YEAR) - 1990));

        }else {
            loopView.setCurrentItem(99-age);

        }
        loopView.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                selectedItem = items.get(index);
                resultCallback.onResult(selectedItem);
            }
        });
        // Dismiss when touched without dragging
        loopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        // Resetting moveY here means a tap with no MOVE event measures zero
                        // travel.
                        moveY = downY;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        moveY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Dismisses when vertical travel is under 10 px either way. Down at 300
                        // and up with no move gives 0 and closes; a drag to 320 gives 20 and stays
                        // open.
                        if (downY - moveY < 10.0F && moveY - downY < 10.0F) {
                            popupWindow.dismiss();
                        }break;
                    default:
                        break;
                }
                // Returning false passes the event on to the LoopView itself, so scrolling still
                // works.
                return false;
            }
        });
    }

    public void show(View view) {
        if (items == null || items.size() <= 0) {
            Log.d("tag", "show: 请初始化您的数据");
            return;
        }
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    public void setItems(List<String> items) {
        this.items = items;
        // Starts the wheel at the age-0 index.
        initLoopView(0);
    }

    public void setItems(List<String> items, int age) {
        this.items = items;
        initLoopView(age);
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        popupWindow.setOnDismissListener(onDismissListener);
    }

    private ItemSelectListener itemListener;

    public interface ItemSelectListener {
        void onItemSelected(String selectedItem);
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemListener = itemSelectListener;
    }
}
