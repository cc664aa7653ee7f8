package com.tormedor.utils;

public class ValidationUtils {

    /**
     * Digits only, 8, 10 or 11 of them: the lengths the phone field accepts.
     */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("\\d{8}|\\d{10,11}");
    }
}
