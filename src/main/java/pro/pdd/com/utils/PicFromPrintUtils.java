package pro.pdd.com.utils;

import android.graphics.Bitmap;

public class PicFromPrintUtils {

    /**
     * Widest image, in dots, that the receipt prints.
     */
    private static final int PRINT_WIDTH = 240;

    /**
     * Scales a wider bitmap down to PRINT_WIDTH, keeping its proportions; a narrower one is
     * returned as it is. Pixels are sampled (nearest neighbour), so a QR code stays sharp.
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if (width <= PRINT_WIDTH) {
            return bitmap;
        }
        int newWidth = PRINT_WIDTH;
        int newHeight = Math.max(1, height * newWidth / width);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] scaled = new int[newWidth * newHeight];
        for (int y = 0; y < newHeight; y++) {
            int srcY = y * height / newHeight;
            for (int x = 0; x < newWidth; x++) {
                scaled[y * newWidth + x] = pixels[srcY * width + x * width / newWidth];
            }
        }
        Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        result.setPixels(scaled, 0, newWidth, 0, 0, newWidth, newHeight);
        return result;
    }
}
