package com.tormedor.utils;

import android.icu.text.Transliterator;

/**
 * Spells Chinese text in lower-case pinyin without tones or spaces ("张三" gives "zhangsan"), so
 * names and typed filters compare in one form. Latin letters are only lower-cased.
 */
public class PinyinUtils {

    private static PinyinUtils instance;

    private final Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");

    public static synchronized PinyinUtils getInstance() {
        if (instance == null) {
            instance = new PinyinUtils();
        }
        return instance;
    }

    /**
     * Null gives an empty string.
     */
    public synchronized String toPinyin(String text) {
        return text == null ? "" : toLatin.transliterate(text).replace(" ", "");
    }
}
