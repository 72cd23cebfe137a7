package pro.pdd.com.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public class BitmapUtil {

    /**
     * Converts a bitmap into ESC/POS raster bytes: line spacing 24 dots (ESC 3 24), then for each
     * band of 24 rows "ESC * 33 nL nH" (24-dot double density, nL + nH * 256 columns), three
     * bytes a column with the top row in the highest bit, and a line feed; last the default line
     * spacing again (ESC 2). A pixel prints when it is dark: opaque with luminance below 128.
     */
    public static byte[] draw2PxPoint(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bands = (height + 23) / 24;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        byte[] data = new byte[3 + bands * (6 + width * 3) + 2];
        int k = 0;
        data[k++] = 0x1b;
        data[k++] = 0x33;
        data[k++] = 24;
        for (int band = 0; band < bands; band++) {
            data[k++] = 0x1b;
            data[k++] = 0x2a;
            data[k++] = 33;
            data[k++] = (byte) (width % 256);
            data[k++] = (byte) (width / 256);
            for (int x = 0; x < width; x++) {
                for (int part = 0; part < 3; part++) {
                    int b = 0;
                    for (int bit = 0; bit < 8; bit++) {
                        int y = band * 24 + part * 8 + bit;
                        if (y < height && isDark(pixels[y * width + x])) {
                            b |= 0x80 >> bit;
                        }
                    }
                    data[k++] = (byte) b;
                }
            }
            data[k++] = 0x0a;
        }
        data[k++] = 0x1b;
        data[k] = 0x32;
        return data;
    }

    private static boolean isDark(int color) {
        if (Color.alpha(color) < 128) {
            return false;
        }
        int gray = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        return gray < 128;
    }
}
