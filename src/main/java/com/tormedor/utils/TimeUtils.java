/*
 * Formats millisecond timestamps as strings in the device's default time zone.
 */
package com.tormedor.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @function 时间有关的工具类
 */

public class TimeUtils {

    /**
     * 获取聊天里小黄点右边的时间
     *
     * @param time 毫秒值
     * @return 今天显示 时:分，否则显示 月-日
     */
    public static String getChatThreadReceivedTime(long time) {
        //当前时间
        Date nowDate = new Date();
        // Compares year, month and day of the current time with the received time; the time-of-day
        // fields are read only for display.
        int year = nowDate.getYear();
        int mon = nowDate.getMonth();
        int date = nowDate.getDate();
        //收到的时间
        Date getDate = new Date(time);
        int yearGet = getDate.getYear();
        int monGet = getDate.getMonth();
        int dateGet = getDate.getDate();
        int hour = getDate.getHours();
        int min = getDate.getMinutes();
        String timeStr = null;
        if (year == yearGet && mon == monGet && date == dateGet) {//如果是今天就显示时间
            // On the same day the result is the zero-padded hour and minute, e.g. 9:05 gives
            // "09:05".
            timeStr = (hour < 10 ? "0" + String.valueOf(hour) : String.valueOf(hour)) + ":" + (min < 10 ? "0" + String.valueOf(min) : String.valueOf(min));
        } else {
            // On any other day the result is month-day. getMonth is zero-based, hence the +1, so
            // March 7 gives "03-07".
            timeStr = ((monGet + 1) < 10 ? "0" + String.valueOf(monGet + 1) : String.valueOf(monGet + 1)) + "-" +
                    ((dateGet) < 10 ? "0" + String.valueOf(dateGet) : String.valueOf(dateGet));
        }
        return timeStr;
    }

    /**
     * 根据毫秒值转换成自定义格式的字符串
     *
     * @param milDate 毫秒值
     * @param pattern 返回的格式
     * @return 格式化后的字符串
     */
    public static String getDateToString(long milDate, String pattern) {
        Date date = new Date(milDate);
        // A new formatter is made on each call with the default locale; the pattern must be valid
        // for SimpleDateFormat, or it throws.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);

        return sdf.format(date);
    }


}
