/*
 * Extends BaseProgressObservable with one extra field: a maximum try count, set in the constructor
 * and changeable through the setter.
 */
package com.tormedor.net;

import android.content.Context;

public abstract  class MaxTryTimesObservable<T> extends BaseProgressObservable<T>{
    private int maxTryTimes;

    public MaxTryTimesObservable(Context context,int maxTimes) {
        super(context);
        maxTryTimes=maxTimes;
    }



    public int getMaxTryTimes() {
        return maxTryTimes;
    }

    public void setMaxTryTimes(int tryTimes) {
        this.maxTryTimes = tryTimes;
    }
}
