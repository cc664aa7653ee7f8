// Stand-in for FaceUnity Nama (the beauty filter): no licence key is accepted, so fuSetup fails
// (returns 0), no item is ever made (handle 0) and nothing renders: frames pass through unchanged.
package com.faceunity.wrapper;

public class faceunity {
    /** 0: the licence is refused. */
    public static int fuSetup(byte[] v3Data, byte[] arData, byte[] authData) {
        return 0;
    }

    public static int fuSetMaxFaces(int maxFaces) {
        return 0;
    }

    /** 0: no item without a licence. */
    public static int fuCreateItemFromPackage(byte[] bundle) {
        return 0;
    }

    public static int fuItemSetParam(int item, String name, double value) {
        return 0;
    }

    public static int fuItemSetParam(int item, String name, String value) {
        return 0;
    }

    public static void fuDestroyItem(int item) {
    }

    /** The image is left as it is; 0 means no output texture. */
    public static int fuRenderToNV21Image(byte[] img, int w, int h, int frameId, int[] items) {
        return 0;
    }

    /** The input texture is handed back unchanged. */
    public static int fuDualInputToTexture(byte[] img, int tex, int flags, int w, int h, int frameId, int[] items) {
        return tex;
    }

    public static void fuOnDeviceLost() {
    }

    public static int fuCreateEGLContext() {
        return 0;
    }

    public static int fuReleaseEGLContext() {
        return 0;
    }
}
