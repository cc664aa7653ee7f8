package com.tormedor.utils;

/**
 * The FaceUnity auth data used when the server sends none: the same (empty) data as authpack.
 */
public class Sha1SeedGenerator {
    public static byte[] generateSeedBytes() {
        return authpack.A();
    }
}
