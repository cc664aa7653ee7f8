/*
 * Callback that receives a Long value through doNext.
 */
package com.tormedor.utils;

/**
 * @function 接口回调，什么都没有做，回调即是结果
 */

public interface IRxNext {

    void doNext(Long number);
}
