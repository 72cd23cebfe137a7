package pro.pdd.com.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.Settings;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import pro.pdd.com.bean.RateListInfo;

public class Utils {

    private static final String DEVICE_ID_KEY = "device_id";

    /**
     * The ANDROID_ID, or, where the system gives none, a random id made once and kept in the
     * "data" preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.equals("")) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        id = preferences.getString(DEVICE_ID_KEY, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(DEVICE_ID_KEY, id).commit();
        }
        return id;
    }

    /**
     * 金额保留两位小数，例如 12.5 显示 "12.50"
     */
    public static String getFloat(float amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    /**
     * The dictionary entries of one dictType, in their order ("invoice_rate",
     * "preferential_policy", "trade_mst_status", "invoice_category_code" ...). The entries are
     * the same objects, not copies.
     */
    public static List<RateListInfo.ZeroRateList> getTypeLists(List<RateListInfo.ZeroRateList> list, String dictType) {
        List<RateListInfo.ZeroRateList> typeLists = new ArrayList<>();
        if (list == null) {
            return typeLists;
        }
        for (RateListInfo.ZeroRateList item : list) {
            if (dictType.equals(item.dictType)) {
                typeLists.add(item);
            }
        }
        return typeLists;
    }

    /**
     * PNG bytes of the bitmap, e.g. a WeChat thumbnail; needRecycle frees the bitmap afterwards.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }

    /**
     * A unique transaction id for a WeChat request, e.g. "img1700000000000".
     */
    public static String buildTransaction(String type) {
        return type + System.currentTimeMillis();
    }
}
