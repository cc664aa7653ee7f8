package com.tormedor.bean;

/**
 * One music style: name and name_attributes (ItemDetailActivity passes the tag and its image URL).
 */
public class MusicBean {

    private String name;
    private String name_attributes;

    public MusicBean(String name, String name_attributes) {
        this.name = name;
        this.name_attributes = name_attributes;
    }

    public String getName() {
        return name;
    }

    public String getName_attributes() {
        return name_attributes;
    }
}
