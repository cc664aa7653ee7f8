/*
 * Shared constants for the live module: preference keys, role codes, default profile values and a
 * table of video profile values. RtcEngineThread reads the saved uid from default shared
 * preferences under UID_PREF_KEY.
 */
package com.tormedor.live.config;

public class LiveConfig {
    public static final String TODAY_KEY = "today";
    public static final String CHANNEL_KEY = "ecHANEL";
    public static final String ROLE_PREF_KEY = "C_Role";
    public static final int ROLE_BROADCASTER = 1;
    public static final int ROLE_AUDIENCE = 2;

    public static final int DEFAULT_ROLE = 3;
    public static final int PROFILE_FOUR = 4;
    public static final int DEFAULT_PROFILE = 3;
    public static int[] VIDEO_PROFILES = {0, 10, 20, 30, 32, 40, 50};

    public static final int DEFAULT_AUDIO_PROFILE = 3;

    public static class PrefKeys {
        public static final String UID_PREF_KEY = "pOCXx_uid";
        public static final String PREF_PROFILE_INDEX = "pref_profile_index";


    }

}
