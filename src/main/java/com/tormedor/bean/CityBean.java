/*
 * Gson target for assets/city.json, with one list field per province-code key. Getting the cities
 * of a code means calling the getter whose name holds that code, because there is no map lookup. A
 * key missing from the file leaves its list null, and a key in the file that is not declared here
 * is skipped by Gson.
 */
package com.tormedor.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * assets/city.json: the cities of each province, keyed by the province code ("110000": [{"name":..}, ..]).
 */
public class CityBean {

    @SerializedName("110000")
    private List<CityNameBean> _$110000;
    @SerializedName("120000")
    private List<CityNameBean> _$120000;
    @SerializedName("130000")
    private List<CityNameBean> _$130000;
    @SerializedName("140000")
    private List<CityNameBean> _$140000;
    @SerializedName("150000")
    private List<CityNameBean> _$150000;
    @SerializedName("210000")
    private List<CityNameBean> _$210000;
    @SerializedName("220000")
    private List<CityNameBean> _$220000;
    @SerializedName("230000")
    private List<CityNameBean> _$230000;
    @SerializedName("310000")
    private List<CityNameBean> _$310000;
    @SerializedName("320000")
    private List<CityNameBean> _$320000;
    @SerializedName("330000")
    private List<CityNameBean> _$330000;
    @SerializedName("340000")
    private List<CityNameBean> _$340000;
    @SerializedName("350000")
    private List<CityNameBean> _$350000;
    @SerializedName("360000")
    private List<CityNameBean> _$360000;
    @SerializedName("370000")
    private List<CityNameBean> _$370000;
    @SerializedName("410000")
    private List<CityNameBean> _$410000;
    @SerializedName("420000")
    private List<CityNameBean> _$420000;
    @SerializedName("430000")
    private List<CityNameBean> _$430000;
    @SerializedName("440000")
    private List<CityNameBean> _$440000;
    @SerializedName("450000")
    private List<CityNameBean> _$450000;
    @SerializedName("460000")
    private List<CityNameBean> _$460000;
    /**
     * Fields are in ascending numeric code order only for reading. Gson matches by key, so the
     * order and the gaps between codes carry no meaning.
     */
    @SerializedName("500000")
    private List<CityNameBean> _$500000;
    @SerializedName("510000")
    private List<CityNameBean> _$510000;
    @SerializedName("520000")
    private List<CityNameBean> _$520000;
    @SerializedName("530000")
    private List<CityNameBean> _$530000;
    @SerializedName("540000")
    private List<CityNameBean> _$540000;
    @SerializedName("610000")
    private List<CityNameBean> _$610000;
    @SerializedName("620000")
    private List<CityNameBean> _$620000;
    @SerializedName("630000")
    private List<CityNameBean> _$630000;
    @SerializedName("640000")
    private List<CityNameBean> _$640000;
    @SerializedName("650000")
    private List<CityNameBean> _$650000;
    @SerializedName("710000")
    private List<CityNameBean> _$710000;
    @SerializedName("810000")
    private List<CityNameBean> _$810000;
    /**
     * Adding a province code needs both an annotated field and a getter. Without the field, Gson
     * ignores that key.
     */
    @SerializedName("820000")
    private List<CityNameBean> _$820000;

    /**
     * Each getter returns the list object itself, so a caller that edits it changes this bean's
     * data.
     */
    public List<CityNameBean> get_$110000() {
        return _$110000;
    }

    public List<CityNameBean> get_$120000() {
        return _$120000;
    }

    public List<CityNameBean> get_$130000() {
        return _$130000;
    }

    public List<CityNameBean> get_$140000() {
        return _$140000;
    }

    public List<CityNameBean> get_$150000() {
        return _$150000;
    }

    public List<CityNameBean> get_$210000() {
        return _$210000;
    }

    public List<CityNameBean> get_$220000() {
        return _$220000;
    }

    public List<CityNameBean> get_$230000() {
        return _$230000;
    }

    public List<CityNameBean> get_$310000() {
        return _$310000;
    }

    public List<CityNameBean> get_$320000() {
        return _$320000;
    }

    public List<CityNameBean> get_$330000() {
        return _$330000;
    }

    public List<CityNameBean> get_$340000() {
        return _$340000;
    }

    public List<CityNameBean> get_$350000() {
        return _$350000;
    }

    public List<CityNameBean> get_$360000() {
        return _$360000;
    }

    public List<CityNameBean> get_$370000() {
        return _$370000;
    }

    public List<CityNameBean> get_$410000() {
        return _$410000;
    }

    public List<CityNameBean> get_$420000() {
        return _$420000;
    }

    public List<CityNameBean> get_$430000() {
        return _$430000;
    }

    public List<CityNameBean> get_$440000() {
        return _$440000;
    }

    public List<CityNameBean> get_$450000() {
        return _$450000;
    }

    public List<CityNameBean> get_$460000() {
        return _$460000;
    }

    public List<CityNameBean> get_$500000() {
        return _$500000;
    }

    public List<CityNameBean> get_$510000() {
        return _$510000;
    }

    public List<CityNameBean> get_$520000() {
        return _$520000;
    }

    public List<CityNameBean> get_$530000() {
        return _$530000;
    }

    public List<CityNameBean> get_$540000() {
        return _$540000;
    }

    public List<CityNameBean> get_$610000() {
        return _$610000;
    }

    public List<CityNameBean> get_$620000() {
        return _$620000;
    }

    public List<CityNameBean> get_$630000() {
        return _$630000;
    }

    public List<CityNameBean> get_$640000() {
        return _$640000;
    }

    public List<CityNameBean> get_$650000() {
        return _$650000;
    }

    public List<CityNameBean> get_$710000() {
        return _$710000;
    }

    public List<CityNameBean> get_$810000() {
        return _$810000;
    }

    public List<CityNameBean> get_$820000() {
        return _$820000;
    }

    /**
     * Each city entry keeps only its name, and any other field of a city object in the file is
     * ignored.
     */
    public static class CityNameBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
