/*
 * Shows short and long text toasts and a loading dialog, keeping one shared Toast and one shared
 * dialog in static fields. Every toast method except testBody returns at once while the
 * application instance is null. Otherwise it creates the shared Toast on first use, or rewrites
 * its text, duration and gravity, and then shows it. The loading methods close any earlier dialog
 * before opening a new one, and dimissLoading closes the current one and clears the field.
 */
package pro.pdd.com.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import pro.pdd.com.PddApplication;
import pro.pdd.com.R;

public class ToastUtil {
    /**
     * Shared by all the toast methods, so the gravity left by one call carries into the next
     * unless that call sets it again.
     */
    private static Toast toast;

    /**
     * The latest loading dialog; it is the only one that dimissLoading can close.
     */
    private static ZLoadingDialog dialog;

    /**
     * 短时间显示toast
     *
     * @param message 内容
     */
    public static void showShortToast(String message) {
        if (PddApplication.getInstance() == null)
            return;
        // The shared Toast is reused; each call sets its own text, duration and place on it.
        if (toast == null) {
            toast = Toast.makeText(PddApplication.getInstance(), message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
            // A fresh Toast is built only to read the default gravity and offsets. This undoes a
            // CENTER or TOP placement left on the shared toast by an earlier call.
            Toast plain = new Toast(PddApplication.getInstance());
            toast.setGravity(plain.getGravity(), plain.getXOffset(), plain.getYOffset());
        }
        toast.show();
    }

    /**
     * 短时间显示toast
     *
     * @param message 内容
     */
    public static void showShortToastCenter(String message) {
        if (PddApplication.getInstance() == null)
            return;
        if (toast == null) {
            toast = Toast.makeText(PddApplication.getInstance(), message, Toast.LENGTH_SHORT);
            // Gravity is set in both branches because the reused toast may still carry another
            // placement.
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * When obj is null, this shows a fresh short toast and returns false, so callers can stop
     * handling a missing body. Unlike the other methods, it neither checks the application
     * instance nor uses the shared toast.
     */
    public static boolean testBody(Object obj) {
        if (obj == null) {
            Toast.makeText(PddApplication.getInstance(), "服务器异常", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 短时间显示toast
     *
     * @param message 内容
     */
    public static void showShortToastTop(String message) {
        if (PddApplication.getInstance() == null)
            return;
        if (toast == null) {
            toast = Toast.makeText(PddApplication.getInstance(), message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP, 0, 0);
        }
        toast.show();
    }

    /**
     * 提示null
     *
     * @param obj
     */
    public static void showObjectNull(Object obj) {
        if (PddApplication.getInstance() == null)
            return;
        // A non-null obj shows nothing. A null obj shows the fixed message as a long toast at the
        // default placement.
        if (obj == null) {
            if (toast == null) {
                toast = Toast.makeText(PddApplication.getInstance(), "服务器异常", Toast.LENGTH_LONG);
            } else {
                toast.setText("服务器异常");
                toast.setDuration(Toast.LENGTH_LONG);
                Toast plain = new Toast(PddApplication.getInstance());
                toast.setGravity(plain.getGravity(), plain.getXOffset(), plain.getYOffset());
            }
            toast.show();
        }
    }


    /**
     * 长时间显示toast提示
     *
     * @param message
     */
    public static void showLongToast(String message) {
        if (PddApplication.getInstance() == null)
            return;
        if (toast == null) {
            toast = Toast.makeText(PddApplication.getInstance(), message, Toast.LENGTH_LONG);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
            Toast plain = new Toast(PddApplication.getInstance());
            toast.setGravity(plain.getGravity(), plain.getXOffset(), plain.getYOffset());
        }
        toast.show();
    }

    /**
     * Closing on an outside touch is left at the dialog's default here, whereas showLoading2 and
     * showLoading3 call setCanceledOnTouchOutside(false).
     */
    public static void showLoading(Activity activity, String hintText) {
        // An earlier dialog that is still open is closed first, since dimissLoading can only reach
        // the latest one.
        dimissLoading();
        // activity.getColor is Context.getColor, which needs API level 23 or higher.
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.SNAKE_CIRCLE)//设置类型
                .setLoadingColor(activity.getColor(R.color.colorPrimary))//颜色
                .setHintText(hintText)
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(activity.getColor(R.color.colorPrimary))  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .setDialogBackgroundColor(Color.parseColor("#ffffff")) // 设置背景色，默认白色
                .show();
    }

    public static void showLoading2(Activity activity, String hintText) {
        dimissLoading();
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.SNAKE_CIRCLE)//设置类型
                .setLoadingColor(activity.getColor(R.color.colorPrimary))//颜色
                .setHintText(hintText)
                .setCanceledOnTouchOutside(false)
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(activity.getColor(R.color.colorPrimary))  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .setDialogBackgroundColor(Color.parseColor("#ffffff")) // 设置背景色，默认白色
                .show();
    }


    /**
     * The same dialog as showLoading2, but returned so the caller can act on it directly. It is
     * still the shared dialog, so dimissLoading closes it.
     */
    public static ZLoadingDialog showLoading3(Activity activity, String hintText) {
        dimissLoading();
        dialog = new ZLoadingDialog(activity);
        dialog.setLoadingBuilder(Z_TYPE.SNAKE_CIRCLE)//设置类型
                .setLoadingColor(activity.getColor(R.color.colorPrimary))//颜色
                .setHintText(hintText)
                .setCanceledOnTouchOutside(false)
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(activity.getColor(R.color.colorPrimary))  // 设置字体颜色
                .setDurationTime(0.5) // 设置动画时间百分比 - 0.5倍
                .setDialogBackgroundColor(Color.parseColor("#ffffff")) // 设置背景色，默认白色
                .show();
        return dialog;
    }

    public static void dimissLoading() {
        // Logs on every call, even when there is nothing to close.
        Log.d("TAGA", "---guanbio----");
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second call a no-op and lets the next loading call start
            // fresh.
            dialog = null;
        }
    }


    /**
     * 居中显示长时间显示toast提示
     *
     * @param message
     */
    public static void showLongToastCenter(String message) {
        if (PddApplication.getInstance() == null)
            return;
        if (toast == null) {
            toast = Toast.makeText(PddApplication.getInstance(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
            // Reset in both branches as in showShortToastCenter, but with a long duration.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * 顶部显示长时间显示toast提示
     *
     * @param message
     */
    public static void showLongToastTop(String message) {
        if (PddApplication.getInstance() == null)
            return;
        if (toast == null) {
            toast = Toast.makeText(PddApplication.getInstance(), message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
        } else {
            toast.setText(message);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.TOP, 0, 0);
        }
        toast.show();
    }
}
