/*
 * Dialog that offers three report reasons as radio buttons in one group, plus cancel and confirm
 * texts. onCreate inflates the layout, binds the view fields with ButterKnife and then attaches
 * listeners. The single click listener given to the constructor is set on both cancel and confirm,
 * so that listener must tell the two apart by the clicked view. Callers read the chosen reason
 * through getReportType.
 */
package com.tormedor.drag.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tormedor.R;

import java.util.List;

/**
 * 举报提示框
 */

public class ReportEnsureDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.tv_ensureReport)
    TextView mTvEnsureReport;
    @BindView(R.id.cb_1)
    RadioButton mCb1;
    @BindView(R.id.cb_3)
    RadioButton mCb3;
    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.cb_2)
    RadioButton mCb2;
    @BindView(R.id.report_group)
    RadioGroup reportGroup;

    private List<CheckBox> checkBoxes;
    private View.OnClickListener clickListener;
    private String reportType;   //举报类型

    /**
     * The listener is only stored here, because the views it is attached to do not exist until
     * onCreate runs.
     */
    public ReportEnsureDialog(@NonNull Context context, View.OnClickListener listener) {
        super(context, R.style.whiteDialog);
        this.clickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report_ensure);
        // Binding must come after setContentView, since it looks the ids up in the inflated
        // layout, and before bindListeners, which needs the fields to be non-null.
        ButterKnife.bind(this);
        bindListeners();
    }

    private void bindListeners() {
        mCb1.setOnCheckedChangeListener(this);
        mCb2.setOnCheckedChangeListener(this);
        mCb3.setOnCheckedChangeListener(this);

        mTvCancel.setOnClickListener(clickListener);
        mTvEnsureReport.setOnClickListener(clickListener);
    }

    /**
     * The checked state is tracked by the RadioGroup and read on demand in getReportType, so this
     * callback does nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    }

    /**
     * Maps the checked button to "0", "1" or "2". When nothing is checked, getCheckedRadioButtonId
     * returns -1, the default branch runs and "0" is returned.
     */
    public String getReportType() {
        reportType = "0";
        switch (reportGroup.getCheckedRadioButtonId()) {
            case R.id.cb_1:
                reportType = "0";
                break;
            case R.id.cb_2:
                reportType = "1";
                break;
            case R.id.cb_3:
                reportType = "2";
                break;
            default:
                break;
        }

        return reportType;
    }
}
