/*
 * Generic holder for a server reply. code and message describe the outcome, and data carries the
 * typed payload T, such as one of the bean classes.
 */
package com.tormedor.base;

/**
 * Envelope of every server answer: {"code":..,"message":..,"data":..}.
 */
public class BaseBean<T> {

    private int code;
    private String message;
    /**
     * Stays null until it is set or filled. The two-argument constructor, for example, builds a
     * reply with only code and message.
     */
    private T data;

    public BaseBean() {
    }

    public BaseBean(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
