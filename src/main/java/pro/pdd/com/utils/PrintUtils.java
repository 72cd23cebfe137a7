package pro.pdd.com.utils;

import java.io.IOException;
import java.io.OutputStream;

/**
 * ESC/POS commands and text for a Bluetooth receipt printer. setOutputStream picks the
 * printer's stream; every write is flushed, and a failed write throws.
 */
public class PrintUtils {

    private static OutputStream outputStream;

    /**
     * 复位打印机 (ESC @)
     */
    public static final byte[] RESET = {0x1b, 0x40};

    /**
     * 默认行间距 (ESC 2)
     */
    public static final byte[] LINE_SPACING_DEFAULT = {0x1b, 0x32};

    /**
     * 行间距 20 点 (ESC 3 n)
     */
    public static final byte[] LINE_SPACING = {0x1b, 0x33, 0x14};

    /**
     * 左对齐 / 居中 (ESC a n)
     */
    public static final byte[] ALIGN_LEFT = {0x1b, 0x61, 0x00};
    public static final byte[] ALIGN_CENTER = {0x1b, 0x61, 0x01};

    /**
     * 加粗 / 取消加粗 (ESC E n)
     */
    public static final byte[] BOLD = {0x1b, 0x45, 0x01};
    public static final byte[] BOLD_CANCEL = {0x1b, 0x45, 0x00};

    /**
     * 倍高倍宽 / 正常大小 (GS ! n)
     */
    public static final byte[] DOUBLE_HEIGHT_WIDTH = {0x1d, 0x21, 0x11};
    public static final byte[] NORMAL = {0x1d, 0x21, 0x00};

    public static void setOutputStream(OutputStream stream) {
        outputStream = stream;
    }

    /**
     * Sends a command, or any raw bytes such as a raster image.
     */
    public static void selectCommand(byte[] command) throws IOException {
        outputStream.write(command);
        outputStream.flush();
    }

    /**
     * Sends text in GBK, the code page of Chinese receipt printers.
     */
    public static void printText(String text) throws IOException {
        selectCommand(text.getBytes("GBK"));
    }
}
