package com.tormedor.login.loopview;

public class ConstellationUtil {

    private static final String[] NAMES = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
            "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
    /** Day of each month on which the next sign begins. */
    private static final int[] START_DAYS = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22};

    /**
     * Chinese name of the star sign for a birthday; month is 1-12. An impossible month gives "".
     */
    public static String getConstellation(int month, int day) {
        if (month < 1 || month > 12) return "";
        return day < START_DAYS[month - 1] ? NAMES[month - 1] : NAMES[month];
    }
}
