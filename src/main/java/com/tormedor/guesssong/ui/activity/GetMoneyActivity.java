/*
 * Shows the user's current balance and lifetime total, and checks a withdrawal amount the user
 * types in. onCreate reads the balance, unit and history total from the UserInfoManager singleton
 * and enlarges the balance's integer digits with a size span. It also wires the title and withdraw
 * views to onClick. onClick checks the typed amount against the stored balance and the
 * per-withdrawal minimum, and reports each outcome only through a toast; nothing is sent or
 * deducted here. The balance is copied into the money field once, so a later change in
 * UserInfoManager does not show until the activity is created again.
 */
package com.tormedor.guesssong.ui.activity;

import android.icu.text.DecimalFormat;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tormedor.R;
import com.tormedor.base.BaseActivity;
import com.tormedor.base.BasePresenter;
import com.tormedor.bean.UserInfoManager;
import com.tormedor.guesssong.callback.CompleteListener;
import com.tormedor.guesssong.presenter.SoftCache;

public class GetMoneyActivity extends BaseActivity implements View.OnClickListener, CompleteListener {


    private TextView getMoneyButton;
    /**
     * Snapshot of the balance taken in onCreate; both the displayed text and the over-balance
     * check in onClick use this copy.
     */
    private double money;
    private TextView moneyView;
    private EditText moneyInput;
    private TextView historyMoneyView;
    private TextView titleView;
    private SoftCache presenter;

    /**
     * android.icu.text.DecimalFormat exists only from API 24, which is why onCreate is marked as
     * requiring Build.VERSION_CODES.N.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMoneyButton = (TextView) findViewById(R.id.get_moey_to_alibaba);
        titleView = (TextView) findViewById(R.id.tv_title);
        moneyView = (TextView) findViewById(R.id.tv_money);
        moneyInput = (EditText) findViewById(R.id.ed_money);
        historyMoneyView = (TextView) findViewById(R.id.tv_historymoney);

        String TotalHistoryMoney = String.format("历史总奖金：%s" + UserInfoManager.getInstance().getUserInfo().getUnit(), UserInfoManager.getInstance().getUserInfo().getHistoryTotal());
        historyMoneyView.setText(TotalHistoryMoney);
        money = UserInfoManager.getInstance().getUserInfo().getMoney();
        // The pattern always prints two decimals, so 12.5 becomes "12.50" and 3 becomes "3.00".
        DecimalFormat   df   = new DecimalFormat(  "0.00");
        // This is the integer part of the balance, used only to measure how many leading
        // characters get the large span. For money 12.5 it gives "12", so only "12" of "12.50"
        // plus the unit is enlarged.
        String strMoney = String.valueOf((int)money);
        SpannableString ss = new SpannableString(df.format(money)+ UserInfoManager.getInstance().getUserInfo().getUnit());
        // Without the dip flag the size is 200 raw pixels, unlike the hint span below, which
        // passes true and so uses density-independent pixels.
        AbsoluteSizeSpan ass1 = new AbsoluteSizeSpan(200);
        ss.setSpan(ass1, 0, strMoney.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        moneyView.setText(ss);
        titleView.setOnClickListener(this);
        getMoneyButton.setOnClickListener(this);
        SpannableString edMoneyInput = new SpannableString("请输入提现金额");
        AbsoluteSizeSpan _ass = new AbsoluteSizeSpan(20, true);
        // The hint text gets its own 20dp size over its full length, independent of the EditText's
        // typed-text size; it is wrapped in a SpannedString before being set as the hint.
        edMoneyInput.setSpan(_ass, 0, edMoneyInput.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        moneyInput.setHint(new SpannedString(edMoneyInput));
    }

    @Override
    public void initData() {
        // The presenter is built with this activity and release is called on it at once; nothing
        // else in this class uses it afterwards.
        presenter = new SoftCache(this);
        presenter.release();
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_get_money;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_title:
                finish();
                break;
            case R.id.get_moey_to_alibaba:
                // An empty field is rejected before parsing, so Double.valueOf never sees an empty
                // string here.
                if (!moneyInput.getText().toString().isEmpty()) {
                    Double InputMoney;
                    try {
                        // Accepts input such as "5" or "5.5". Non-numeric input such as "abc"
                        // throws, and the break in the catch leaves the switch after the toast.
                        InputMoney = Double.valueOf(moneyInput.getText().toString());
                    } catch (NumberFormatException e) {
                        Toast.makeText(GetMoneyActivity.this, "请输入兑换额度", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // The comparison is strict, so withdrawing the whole balance is allowed: with
                    // money 10, input 10 passes and input 12 shows the over-balance toast.
                    if (money < InputMoney) {
                        Toast toast = Toast.makeText(GetMoneyActivity.this, "不能超过您当前收益呢!", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                    } else {
                        // Runs only after the balance check passes. For example, with a minimum of
                        // 1, input 0.5 shows the minimum-amount toast, which includes the minimum
                        // and the unit.
                        if (InputMoney < UserInfoManager.getInstance().getUserInfo().getMiniCount()) {
                            Toast toast = Toast.makeText(GetMoneyActivity.this, "单次最少兑换" + UserInfoManager.getInstance().getUserInfo().getMiniCount() + UserInfoManager.getInstance().getUserInfo().getUnit(), Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        } else {
                            // Reached only when the amount is within the balance and at least the
                            // minimum. The result is only a long toast; no request is made.
                            Toast toast = Toast.makeText(GetMoneyActivity.this, "请去QQ群123456789私信群主提现!", Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    }
                } else {
                    Toast.makeText(GetMoneyActivity.this, "请输入兑换额度", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
