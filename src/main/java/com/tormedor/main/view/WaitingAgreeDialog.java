package com.tormedor.main.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.tormedor.R;
import com.tormedor.utils.DensityUtils;

public class WaitingAgreeDialog extends Dialog{
    SpinKitView spinner;
    public WaitingAgreeDialog(@NonNull Activity context) {
        super(context);
    }
    public WaitingAgreeDialog(@NonNull Activity context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected WaitingAgreeDialog(@NonNull Activity context, boolean cancelable,
                        @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_waiting_agree_invite, null);
        setContentView(contentView);
        spinner = contentView.findViewById(R.id.spink);
        com.github.ybq.android.spinkit.style.FoldingCube foldingCube = new com.github.ybq.android.spinkit.style.FoldingCube();
        spinner.setIndeterminateDrawable(foldingCube);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.height = DensityUtils.dp2px(getContext(), 220.0F);
        p.width = DensityUtils.dp2px(getContext(), 270.0F);
        dialogWindow.setAttributes(p);
    }

}
