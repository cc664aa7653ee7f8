/*
 * Each entry carries only a name. getPro returns the list as decoded, which is null if the key is
 * missing, and no setters exist.
 */
package com.tormedor.bean;

import java.util.List;

/**
 * assets/province.json: {"pro":[{"name":..}, ..]}.
 */
public class ProvinceBean {

    private List<ProBean> pro;

    public List<ProBean> getPro() {
        return pro;
    }

    public static class ProBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
