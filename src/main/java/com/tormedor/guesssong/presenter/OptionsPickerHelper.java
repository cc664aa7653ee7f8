/*
 * Builds a single-level option picker, shown as a dialog with a custom layout, from the option
 * strings given to the constructor. The layout's finish button returns the selection through the
 * select listener and then closes the dialog; the add button only closes it. Each call to
 * buildPicker creates a new picker that replaces the field.
 */
package com.tormedor.guesssong.presenter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.tormedor.R;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerHelper {
    private OptionsPickerView picker;
    private Context context;

    private List<String> options = new ArrayList<>();

    /**
     * Keeps the caller's list, so options is the list passed in here, not the empty default.
     */
    public OptionsPickerHelper(List<String> options, Context context){
        this.options = options;
        this.context = context;
    }

    public OptionsPickerView buildPicker(){
        // options1 is the index into options. option2 and options3 belong to levels this
        // single-level picker does not fill.
        picker = new OptionsPickerView.Builder(context, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = options.get(options1);
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {

                // The layout must contain tv_finish and tv_add. Otherwise findViewById returns
                // null and setting a click listener throws.
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);
                // These handlers read the picker field when clicked, and by then buildPicker has
                // already assigned it.
                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current position to onOptionsSelect before the
                        // dialog is dismissed.
                        picker.returnData();
                        picker.dismiss();
                    }
                });

                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picker.dismiss();
                    }
                });
            }
        }).setTextColorOut(0xffaaaaaa).setTextColorCenter(0xfffe5676).isDialog(true)
                .build();
        picker.setPicker(options);
        return picker;
    }

}
