/*
 * Blurs a bitmap in three steps. It reads the pixels into an int array, averages along every row
 * into a temporary array, then averages along every column back into the first array. The result
 * is copied into a new ARGB_8888 bitmap, and the source bitmap is only read.
 */
package com.jaltavan.fcp.helpers;

import android.graphics.Bitmap;

/**
 * 盒式模糊：先横向、再纵向各做一遍半径为 radius 的均值。
 */
public class BoxBlur {

    public static Bitmap blur(int radius, Bitmap src) {
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Row pass: length w, lines h, step 1 within a row and w between row starts.
        blurPass(pixels, temp, w, h, radius, 1, w);
        // Column pass from temp back into pixels: length h, lines w, step w down a column and 1
        // between column starts. Overwriting pixels is fine because its old values are no longer
        // read.
        blurPass(temp, pixels, h, w, radius, w, 1);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }

    /**
     * 沿一个方向求均值。lines 条线，每条 length 个像素；step 为线内相邻像素的下标差，lineStep 为相邻两条线起点的下标差。
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                // The window is clamped to the line, so edge pixels average fewer samples. With
                // radius 2 and length 5, i=0 uses indices 0..2 (n=3), while i=2 uses 0..4 (n=5).
                int from = Math.max(0, i - radius);
                int to = Math.min(length - 1, i + radius);
                int a = 0, r = 0, g = 0, b = 0;
                for (int k = from; k <= to; k++) {
                    int c = in[base + k * step];
                    // The unsigned shift keeps alpha in 0..255, where a signed shift would
                    // sign-extend any alpha of 128 or more.
                    a += (c >>> 24);
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int n = to - from + 1;
                // Each channel average is truncated by integer division; sums 10, 10 and 11 over
                // n=3 give 10. Results stay in 0..255, so the four channels never overlap when
                // packed.
                out[base + i * step] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
