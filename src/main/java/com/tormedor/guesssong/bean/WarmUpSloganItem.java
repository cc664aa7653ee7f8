/*
 * Holds one slogan string, set through the constructor or the public field.
 */
package com.tormedor.guesssong.bean;

/**
 * slogan内容 一条
 */
public class WarmUpSloganItem {
    public String slogan;

    public WarmUpSloganItem() {
    }

    public WarmUpSloganItem(String slogan) {
        this.slogan = slogan;
    }
}
