/*
 * Shows a birthday date picker popup and returns the chosen date to the caller. onCreate fills in
 * the age from the "Birthday" extra and schedules the popup through pickerHandler 10 ms later;
 * tapping either row schedules it again. DatePopupHelper reports each choice through onResult as a
 * dash-separated string whose fourth part is shown as the constellation, and the first choice is
 * saved into initialAge and initialConstellation. The back image and back key return code 2 with
 * the date under "constellations" and "constellation" once that first choice exists, and code 10
 * otherwise.
 */
package com.tormedor.drag.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.drag.contract.DragCallbacks;
import com.tormedor.drag.presenter.DragPresenterOne;
import com.tormedor.login.contract.DatePopupHelper;
import com.tormedor.login.contract.ResultCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ConstellationActivity extends BaseActivity implements DragCallbacks.Marker, ResultCallback {
    private RelativeLayout constellationLayout;
    private TextView constellationText;
    private DatePopupHelper datePopupHelper;
    private String birthday, selectedConstellation;
    private TextView commentText, ageText;
    private String initialAge = "", initialConstellation = "";
    /**
     * Ensures only the first onResult call sets initialAge and initialConstellation; later calls
     * leave them unchanged.
     */
    private boolean firstSelection = true;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        constellationText = (TextView) findViewById(R.id.constellation_text);
        constellationLayout = (RelativeLayout) findViewById(R.id.constellation_rela);
        RelativeLayout ageLayout = (RelativeLayout) findViewById(R.id.constellation_rela_age);
        ImageView backImage = (ImageView) findViewById(R.id.fee_back);
        commentText = (TextView) findViewById(R.id.my_comment);
        ageText = (TextView) findViewById(R.id.constellation_age);
        birthday = getIntent().getStringExtra("Birthday");
        if (birthday != null && !TextUtils.isEmpty(birthday)) {
            String[] split = birthday.split("-");
            // The first dash-separated part is taken as the year. For "1994-4-10" the age shown is
            // the current year minus 1994. A year part that is not a number makes calculateAge
            // throw NumberFormatException.
            ageText.setText(calculateAge(split[0]));
        }
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePopupHelper.dismiss();
                // Code 2 is returned only when the constellation text is non-empty and a first
                // selection has set both initial values; otherwise code 10 is returned.
                if (!TextUtils.isEmpty(constellationText.getText().toString()) && !initialAge.equals("") && !initialConstellation.equals("")) {
                    Intent intent = new Intent();
                    intent.putExtra("constellations", selectedConstellation);
                    intent.putExtra("constellation", selectedConstellation);
                    setResult(2, intent);
                    finish();
                } else {
                    setResult(10);
                    finish();
                }
            }
        });
        // Sending the message with a 10 ms delay means the popup is shown after onCreate has
        // returned.
        pickerHandler.sendEmptyMessageDelayed(0, 10);//生日弹窗通知
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the back paths, this button needs only non-empty constellation text, and
                // it does nothing when the text is empty.
                if (!TextUtils.isEmpty(constellationText.getText().toString())) {
                    Intent intent = new Intent();
                    intent.putExtra("constellations", selectedConstellation);
                    intent.putExtra("constellation", selectedConstellation);
                    setResult(2, intent);
                    finish();
                }
            }
        });
        constellationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerHandler.sendEmptyMessageDelayed(0, 10);
            }
        });
        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerHandler.sendEmptyMessageDelayed(0, 10);
            }
        });
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_constellation;
    }

    protected DragPresenterOne newPresenter() {
        return new DragPresenterOne(mContext);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (datePopupHelper != null)
            datePopupHelper.dismiss();
    }

    private Handler pickerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (null == datePopupHelper)
                datePopupHelper = new DatePopupHelper(ConstellationActivity.this, ConstellationActivity.this, 1, TextUtils.isEmpty(birthday) ? "1994-4-10" : birthday);
            try {
                if (ConstellationActivity.this != null) {
                    datePopupHelper.show();
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * 生日弹窗即时回调
     *
     * @param date
     */
    @Override
    public void onResult(String date) {
        // Expects at least four dash-separated parts: year, month, day and a fourth part shown as
        // the constellation. The first three are joined back into selectedConstellation; fewer
        // than four parts throw ArrayIndexOutOfBoundsException.
        String[] split = date.split("-");
        selectedConstellation = split[0] + "-" + split[1] + "-" + split[2];
        Log.d("tag", "getItem: " + selectedConstellation);
        constellationText.setText(split[3]);
        ageText.setText(calculateAge(split[0]));
        if (firstSelection) {
            initialAge = calculateAge(split[0]);
            initialConstellation = split[3];
            firstSelection = false;
        }
    }

    /**
     * @param bir
     * @return 根据生日计算年龄
     */
    public String calculateAge(String bir) {
        // Only the year counts: the current year minus bir, as text, so month and day never change
        // the result.
        return String.valueOf(Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis())))
                - Integer.parseInt(bir));
    }

    /**
     * 重写返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first press of the back key and consumes it, using the same result rule
        // as the back image.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            datePopupHelper.dismiss();
            if (!TextUtils.isEmpty(constellationText.getText().toString()) && !initialAge.equals("") && !initialConstellation.equals("")) {
                Intent intent = new Intent();
                intent.putExtra("constellations", selectedConstellation);
                intent.putExtra("constellation", selectedConstellation);
                setResult(2, intent);
                finish();
            } else {
                setResult(10);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
