/*
 * Carries a minimum and a maximum game online count as ints through plain accessors, with no check
 * that min does not exceed max.
 */
package com.tormedor.bean;

/**
 * 用于接收最大最小数的游戏在线数
 */
public class MaxOrMinBean  {
    private int minOnlines;
    private  int maxOnlines;

    public int getMinOnlines() {
        return minOnlines;
    }

    public void setMinOnlines(int minOnlines) {
        this.minOnlines = minOnlines;
    }

    public int getMaxOnlines() {
        return maxOnlines;
    }

    public void setMaxOnlines(int maxOnlines) {
        this.maxOnlines = maxOnlines;
    }
}
