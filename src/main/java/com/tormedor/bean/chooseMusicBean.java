/*
 * Holds one databody value whose nested DatabodyBean type declares no fields or methods.
 */
package com.tormedor.bean;

public class chooseMusicBean {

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
