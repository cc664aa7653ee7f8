/*
 * Public fields only: databodyBean holds a DatabodyBean with a single logUrl string.
 */
package com.tormedor.bean;

public class LogFileBean {

    public DatabodyBean databodyBean;

    public static class DatabodyBean {
        public String logUrl;
    }
}
