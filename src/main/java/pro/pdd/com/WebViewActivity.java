package pro.pdd.com;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the user agreement (extra "user" = 1) or else the privacy policy. Both texts ship with
 * the app as string resources.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.webview_activity);
        setLeftImagine();
        boolean isUser = getIntent().getIntExtra("user", 0) == 1;
        setTitle(isUser ? "用户协议" : "隐私政策");
        WebView webView = findViewById(R.id.webView);
        String text = getString(isUser ? R.string.user_agreement : R.string.privacy_policy);
        webView.loadDataWithBaseURL(null, text, "text/plain", "utf-8", null);
    }
}
