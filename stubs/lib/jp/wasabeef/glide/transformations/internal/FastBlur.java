// Stand-in for glide-transformations 2.x (jp.wasabeef:glide-transformations): a blur in plain Java.
package jp.wasabeef.glide.transformations.internal;

import android.graphics.Bitmap;

public class FastBlur {
    /**
     * Three rounds of a box blur of the given radius, each along rows then columns, which comes
     * close to a Gaussian blur. Blurs the bitmap itself when allowed and mutable, else a copy.
     */
    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap && sentBitmap.isMutable() ? sentBitmap : sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return bitmap;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h], turned = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int round = 0; round < 3; round++) {
            boxRows(pixels, turned, w, h, radius);
            boxRows(turned, pixels, h, w, radius);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /** Averages each row of src (w by h) over 2r+1 pixels, edges repeated, into dst transposed. */
    private static void boxRows(int[] src, int[] dst, int w, int h, int r) {
        int div = 2 * r + 1;
        for (int y = 0; y < h; y++) {
            int row = y * w;
            int[] sum = new int[4];
            for (int i = -r; i <= r; i++) add(sum, src[row + Math.max(0, Math.min(w - 1, i))], 1);
            for (int x = 0; x < w; x++) {
                dst[x * h + y] = (sum[0] / div) << 24 | (sum[1] / div) << 16 | (sum[2] / div) << 8 | sum[3] / div;
                add(sum, src[row + Math.max(0, x - r)], -1);
                add(sum, src[row + Math.min(w - 1, x + r + 1)], 1);
            }
        }
    }

    private static void add(int[] sum, int argb, int sign) {
        for (int c = 0; c < 4; c++) sum[c] += sign * (argb >>> (24 - 8 * c) & 0xFF);
    }
}
