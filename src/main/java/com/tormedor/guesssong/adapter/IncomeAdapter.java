/*
 * Binds income records into list rows. Each row shows the amount with a "+" sign and a yuan
 * suffix, a title and subtitle chosen by record type, and the creation time as a time of day.
 */
package com.tormedor.guesssong.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tormedor.R;
import com.tormedor.guesssong.bean.IncomeInfoBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class IncomeAdapter extends BaseQuickAdapter<IncomeInfoBean.DatabodyBean, BaseViewHolder> {
    public IncomeAdapter(int layoutResId, @Nullable List<IncomeInfoBean.DatabodyBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IncomeInfoBean.DatabodyBean item) {
        bindIncomeItem(helper, item);
    }

    protected void bindIncomeItem(BaseViewHolder helper, IncomeInfoBean.DatabodyBean item) {
        helper.setText(R.id.income_money, "+" + item.getMoney() + "元");
        // Type 1 gets the reading-income labels; every other value, not just one particular code,
        // falls to the advertising labels.
        if (item.getType() == 1) {
            helper.setText(R.id.income_title, "阅读收益");
            helper.setText(R.id.income_subtitle, "今日阅读收益");
        } else {
            helper.setText(R.id.income_title, "广告收益");
            helper.setText(R.id.income_subtitle, "今日广告收益");
        }

        helper.setText(R.id.income_time, formatTime(item.getCreateTime()));
    }

    /**
     * 时间转换为HH:mm:ss
     * @param timeMillis 时间毫秒值
     */
    public static String formatTime(long timeMillis){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        return simpleDateFormat.format(new Date(timeMillis));
    }
}
