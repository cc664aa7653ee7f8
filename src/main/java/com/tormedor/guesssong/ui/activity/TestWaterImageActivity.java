/*
 * Test screen that shows the bitmap stored on the current user's info, builds a WatermarkHelper
 * over the decoded guess-song background, and wires four buttons. One button opens a ReviveDialog
 * with a watermarked bitmap, two open GetMoneyActivity and RankingListActivity, and the fourth
 * pops up an options picker. onCreate fills the option list before building the picker, so
 * setPicker receives the five generated labels. The picker's custom layout has two buttons: one
 * hands the selection back and closes the picker, the other re-applies the same list.
 */
package com.tormedor.guesssong.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.guesssong.ui.view.ReviveDialog;
import com.tormedor.utils.WatermarkHelper;

import java.util.ArrayList;

public class TestWaterImageActivity extends BaseActivity{
    private ImageView backImageView;
    /**
     * Built in onCreate around the decoded background bitmap; the line button asks it for a
     * watermarked bitmap on every click.
     */
    private WatermarkHelper waterMarkHelper;

    private Button  lineButton,getMoneyButton,rankingListButton,courseButton;
    private Bitmap backgroundBitmap,watermarkBitmap;
    private OptionsPickerView pickerView;
    /**
     * Picker rows, filled once by initOptionItems before initPicker passes the list to setPicker.
     */
    private ArrayList<String> optionItems =  new ArrayList<String>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_test_image;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        backImageView = (ImageView) findViewById(R.id.back_img);

        // Must run before initPicker, which calls setPicker with this list at its end.
        initOptionItems();
        initPicker();

        backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.guessong_bg);//猜歌界面底图

        waterMarkHelper = new WatermarkHelper(backgroundBitmap, this);
        // The image view shows the user's stored bitmap, not the background decoded above; that
        // background is only handed to the helper.
        backImageView.setImageBitmap(UserInfoManager.getInstance().getUserInfo().getBitmap());

        lineButton = (Button) findViewById(R.id.button_line);
        getMoneyButton = (Button) findViewById(R.id.button_get_money);
        rankingListButton = (Button) findViewById(R.id.ranking_list);
        courseButton = (Button) findViewById(R.id.button_course);

        lineButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Each click builds a fresh dialog around a newly watermarked bitmap returned by
                // the helper.
                new ReviveDialog(waterMarkHelper.addWatermark(watermarkBitmap), mContext, TestWaterImageActivity.this).showPopupWindow();
            }
        });


        getMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestWaterImageActivity.this, GetMoneyActivity.class);
                startActivity(intent);
            }
        });

        rankingListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(TestWaterImageActivity.this, RankingListActivity.class);
                startActivity(intent);
            }
        });

        courseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickerView.show();
            }
        });
    }

    private void initPicker() {
        // Only the first-level index is used, to look up the chosen label in optionItems; the
        // builder then sets grey ARGB text for rows outside the centre and a pink-red one for the
        // centred row, and shows the picker as a dialog.
        pickerView = new OptionsPickerView.Builder(mContext, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = optionItems.get(options1);

            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                final TextView tvAdd = (TextView) v.findViewById(R.id.tv_add);

                tvFinish.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // returnData delivers the current selection to the select listener above,
                        // and only then is the picker dismissed.
                        pickerView.returnData();
                        pickerView.dismiss();
                    }
                });

                tvAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-applies the same list, so the rows stay as they are unless
                        // optionItems has changed since.
                        pickerView.setPicker(optionItems);
                    }
                });
            }
        })
                .setTextColorOut(0xFFAAAAAA)
                .setTextColorCenter(0xFFFE5676)
                .isDialog(true)
                .build();
        pickerView.setPicker(optionItems);
    }
    private void initOptionItems() {
        for (int i=0; i<5; i++){
            // The index is appended three times, so i = 2 gives a label ending in 222, and the
            // five labels run from 000 to 444.
            String code = "No    ABC12345    "+i+i+i;
            optionItems.add(code);
        }
    }
}
