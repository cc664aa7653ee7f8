/*
 * Plain holder that pairs an error code and message with the exception behind them, if any.
 */
package com.tormedor.floater.model;

public class ErrorInfo {
    private int code;
    private String message;
    private Exception exception;

    public ErrorInfo(int code, String message, Exception exception){
        this.code = code;
        this.message = message;
        this.exception = exception;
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

    public Exception getException() {
        return exception;
    }

    /**
     * Protected, unlike the other setters, so only subclasses and this package can replace the
     * exception.
     */
    protected void setException(Exception exception) {
        this.exception = exception;
    }
}
