package com.tormedor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtils {

    /**
     * URL-encodes the text in the given charset; an unknown charset leaves the text as it is.
     */
    public static String encode(String input, String charsetName) {
        if (input == null) return "";
        try {
            return URLEncoder.encode(input, charsetName);
        } catch (UnsupportedEncodingException e) {
            return input;
        }
    }
}
