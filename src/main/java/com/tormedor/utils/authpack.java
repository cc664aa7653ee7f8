package com.tormedor.utils;

/**
 * The FaceUnity auth data that ships with the app. This build carries no licence key, so there is
 * none to give: the data is empty, fuSetup refuses it and the beauty filter stays off.
 */
public class authpack {
    public static byte[] A() {
        return new byte[0];
    }
}
