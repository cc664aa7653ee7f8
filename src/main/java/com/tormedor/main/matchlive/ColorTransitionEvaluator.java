/*
 * Evaluator for "#RRGGBB" string colors that moves one channel at a time: red first, then green,
 * then blue. All three share one progress budget equal to the summed channel distances. It
 * remembers the last computed channels between calls, so one instance serves a single animation
 * run.
 */
package com.tormedor.main.matchlive;

import android.animation.TypeEvaluator;

/**
 * TypeEvaluator实现类，在此将HEX颜色值转换为RGB，单独计算后再转换回HEX数值
 *
 */

public class ColorTransitionEvaluator implements TypeEvaluator {

    //记录上次执行完毕后的三色数值
    private int lastRed = -1;
    private int lastGreen = -1;
    private int lastBlue = -1;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        String startColor = (String) startValue;
        String endColor = (String) endValue;

        //前两位表示红色
        int startRed = Integer.parseInt(startColor.substring(1, 3), 16);
        int endRed = Integer.parseInt(endColor.substring(1, 3), 16);

        //中间两位表示绿色
        int startGreen = Integer.parseInt(startColor.substring(3, 5), 16);
        int endGreen = Integer.parseInt(endColor.substring(3, 5), 16);

        //后两位表示蓝色
        int startBlue = Integer.parseInt(startColor.substring(5, 7), 16);
        int endBlue = Integer.parseInt(endColor.substring(5, 7), 16);

        //如果是首次执行，此时的上一个颜色就使用初始颜色
        if (lastRed == -1) lastRed = startRed;
        if (lastGreen == -1) lastGreen = startGreen;
        if (lastBlue == -1) lastBlue = startBlue;

        // Example: start "#102030" and end "#305030" give red 32, green 48 and blue 0, for a total
        // of 80. At fraction 0.5 the budget is 40. Red becomes 16+40=56, capped at 48. With red
        // done, green gets 40-32=8 past its start, 32+8=40 (0x28). Blue already matches, so the
        // result is "#302830".
        int redDifference = Math.abs(startRed - endRed);
        int greenDifference = Math.abs(startGreen - endGreen);
        int blueDifference = Math.abs(startBlue - endBlue);
        int colorDifference = redDifference + greenDifference + blueDifference;

        //三种颜色一种一种地渐变
        if (lastRed != endRed) {
            lastRed = stepColor(startRed, endRed, colorDifference, 0, fraction);
        }
        if (lastGreen != endGreen && lastRed == endRed) {
            lastGreen = stepColor(startGreen, endGreen, colorDifference, redDifference, fraction);
        }
        if (lastBlue != endBlue && lastRed == endRed && lastGreen == endGreen) {
            lastBlue = stepColor(startBlue, endBlue, colorDifference, redDifference + greenDifference, fraction);
        }

        return "#" + toHex(lastRed) + toHex(lastGreen) + toHex(lastBlue);
    }

    //按进度计算单个颜色分量的当前值，超过终值时取终值
    private int stepColor(int startColor, int endColor, int colorDifference,
                          int offset, float fraction) {
        // offset is the budget already spent on earlier channels, so this channel moves only once
        // those distances are used up. The result is clamped at the end value in either direction.
        int currentColor;

        if (startColor > endColor) {
            currentColor = (int) (startColor - (fraction * colorDifference - offset));
            currentColor = currentColor < endColor ? endColor : currentColor;
        } else {
            currentColor = (int) (startColor + (fraction * colorDifference - offset));
            currentColor = currentColor > endColor ? endColor : currentColor;
        }

        return currentColor;
    }

    //将十进制数值转换为十六进制
    private String toHex(int color) {
        String hexColor = Integer.toHexString(color);
        // Channels lie in 0..255, so the hex form has one or two digits; a single digit gets a
        // leading zero to keep two digits per channel.
        hexColor = hexColor.length() == 1 ? "0" + hexColor : hexColor;
        return hexColor;
    }

}
