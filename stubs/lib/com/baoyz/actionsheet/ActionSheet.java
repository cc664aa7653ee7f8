// Stand-in for ActionSheetForAndroid (com.baoyz.actionsheet): a sheet of buttons along the bottom
// of the screen, shown as a DialogFragment, with a cancel button under them.
package com.baoyz.actionsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A DialogFragment in its own window here, whereas the library's ActionSheet is a plain Fragment
 * that adds its views onto the activity's decor view.
 */
public class ActionSheet extends DialogFragment {
    private static final String CANCEL_TITLE = "cancel_title", OTHER_TITLES = "other_titles", OUTSIDE = "cancelable_on_touch_outside";
    private ActionSheetListener listener;
    private boolean cancelled = true;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        // The context is dropped in this stub; the library's builder keeps it to create the
        // fragment.
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        LinearLayout sheet = new LinearLayout(getContext());
        sheet.setOrientation(LinearLayout.VERTICAL);
        String[] titles = args.getStringArray(OTHER_TITLES);
        for (int i = 0; titles != null && i < titles.length; i++) {
            final int index = i;
            addButton(sheet, titles[i], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelled = false;
                    dismiss();
                    if (listener != null) listener.onOtherButtonClick(ActionSheet.this, index);
                }
            });
        }
        addButton(sheet, args.getString(CANCEL_TITLE), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(sheet);
        dialog.setCanceledOnTouchOutside(args.getBoolean(OUTSIDE));
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    private static void addButton(LinearLayout sheet, String title, View.OnClickListener onClick) {
        Button button = new Button(sheet.getContext());
        button.setText(title);
        button.setOnClickListener(onClick);
        sheet.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** isCancel is false only when an other-button closed the sheet. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) listener.onDismiss(this, cancelled);
    }

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    public static class Builder {
        private final FragmentManager fragmentManager;
        private final Bundle args = new Bundle();
        private ActionSheetListener listener;

        Builder(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            args.putString(CANCEL_TITLE, title);
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            args.putStringArray(OTHER_TITLES, titles);
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            args.putBoolean(OUTSIDE, cancelable);
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public ActionSheet show() {
            ActionSheet sheet = new ActionSheet();
            sheet.setArguments(args);
            sheet.listener = listener;
            sheet.show(fragmentManager, "actionSheet");
            return sheet;
        }
    }
}
