/*
 * Masks a phone number for display, keeping the first two and last two characters and adding +86;
 * e.g. 13812345678 becomes +8613*******78.
 */
package com.tormedor.utils;

public class StringUtils {

    public static String getPhone(String phone){
        String phoneBefore=phone.substring(0, 2);
        String phoneRear=phone.substring(phone.length()-2,phone.length());
        StringBuilder stringbud=new StringBuilder();
        for(int i=0;i<phone.length()-4;i++){
            stringbud.append("*");
        }

        return "+86"+phoneBefore+stringbud+phoneRear;
    }
}
