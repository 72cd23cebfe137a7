/*
 * Exposes an existing file as a FileProvider content URI and grants one fixed external package
 * read access to it. shareToWechat applies this to a fixed file under the app's external files
 * directory, using only the grant and dropping the returned string.
 */
package pro.pdd.com.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class WXOpenSDKFileProviderHelper {

    /**
     * 授予微信读取待分享图片的权限
     */
    public void shareToWechat(Context context) {
        String path = context.getExternalFilesDir(null) + "/shareData/test.png";
        File file = new File(path);
        getFileUri(context, file);
    }

    public static String getFileUri(Context context, File file) {
        // A null or missing file yields null, and no grant is made.
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        //注意authority的值要和Manifest文件中配置的provider中的authorities一致。
        Uri fileUri = FileProvider.getUriForFile(context, "pro.pdd.com.fileprovider", file);

        //授权
        context.grantUriPermission("com.tencent.mm", fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return fileUri.toString();
    }

}
