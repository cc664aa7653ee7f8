/*
 * Groups nested holder classes; TextValue wraps one public string, so a shared holder's value can
 * be reassigned in place.
 */
package com.tormedor.guesssong.config;

public class GuessSongConstants {

    public static class StageInfo {
    }

    public static class RoundInfo {
    }

    public static class ScoreInfo {
    }

    /**
     * 文字赋值容器
     */
    public static class TextValue {
        public String value; // 内容

        public TextValue(String value) {
            this.value = value;
        }
    }
}
