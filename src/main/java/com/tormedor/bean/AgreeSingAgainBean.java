/*
 * Wraps a response whose databody has no fields, so only whether databody is present can be read.
 */
package com.tormedor.bean;

public class AgreeSingAgainBean {

    private DatabodyBean databody;

    public DatabodyBean getDatabody() {
        return databody;
    }

    public void setDatabody(DatabodyBean databody) {
        this.databody = databody;
    }

    public static class DatabodyBean {
    }
}
