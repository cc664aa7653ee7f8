/*
 * Wraps a response whose databody has no fields.
 */
package com.tormedor.bean;

public class FunnyDisconnectBean {

    public Databody databody;

    public Databody getDatabody() {
        return databody;
    }

    public static class Databody {
    }
}
