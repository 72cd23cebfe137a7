/*
 * Tests the login screen. It covers the first-start consent dialog, logging in through the
 * captcha, and the refusals for a missing agreement, a wrong password and a wrong captcha. It also
 * covers signing in again with a stored token, an expired token, the agreement and privacy pages,
 * and the forced-update prompt. Consent and token are read back from
 * PddApplication.sharedPreferences, and the stub server is queried for the captcha it issued.
 */
package pro.pdd.com;

import android.app.Activity;
import android.widget.CheckBox;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import pro.pdd.com.utils.RxRetrofitUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Host host = new Host();

    @After
    public void serverVersionBack() {
        // promptsForcedUpdateOnlyWhenServerIsNewer raises the server version to 117. Putting it
        // back to 116 keeps later launches free of the update prompt, which that test shows is
        // absent at 116.
        Host.server.setVersion(116);
    }

    private static boolean consented() {
        // Agreeing sets "isFirst" to true; the default false stands for never having agreed.
        return PddApplication.sharedPreferences.getBoolean("isFirst", false);
    }

    private static String token() {
        // The empty default stands for no stored token.
        return PddApplication.sharedPreferences.getString(PddApplication.PDD_TOKEN, "");
    }

    @Test
    public void firstStartAgreeStoresConsentAndIsNotAskedAgain() {
        host.launch();
        assertFalse(((CheckBox) App.view("checkBox")).isChecked());
        App.click(host, "btn_Agre");
        assertTrue(consented());
        assertNull(Host.find("btn_NotAgre"));

        host.launch();
        assertNull("asked again:\n" + Host.screen(), Host.find("btn_NotAgre"));
        // After consent, a relaunch skips the dialog and starts with the agreement box already
        // ticked.
        assertTrue(((CheckBox) App.view("checkBox")).isChecked());
    }

    @Test
    public void firstStartDisagreeClosesTheApp() {
        host.launch();
        App.click(host, "btn_NotAgre");
        assertNull(host.top());
        assertFalse(consented());
    }

    @Test
    public void logsInThroughCaptchaAndOpensMain() {
        MainActivity main = App.login(host);
        assertFalse(token().isEmpty());
        // The password must not be stored in preferences; the null default detects that the key is
        // absent.
        assertNull("password stored", PddApplication.sharedPreferences.getString(PddApplication.PDD_PW, null));
        assertEquals(PddApplication.busName, App.text("commom_title"));
    }

    @Test
    public void captchaThatFailsToLoadIsReportedAndTheServerStillJudgesTheCode() {
        host.launch();
        App.click(host, "btn_Agre");
        LoginActivity login = (LoginActivity) host.top();
        // Points only this login screen's service at the 404 path, so loading the captcha fails
        // with the server-error toast. The property itself goes back to the stub server.
        App.breakServer(login, false);
        App.type("edit_account", App.ACCOUNT);
        App.type("edit_pw", App.PASSWORD);
        App.click(host, "checkBox");
        App.click(host, "btn_login");
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());

        // A fresh service is bound while the captcha dialog stays open, so the typed code reaches
        // the server, which refuses it.
        login.pddService = RxRetrofitUtil.doGet();
        App.type("editCode", "ABCD");
        App.click(host, "btnSure");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
    }

    @Test
    public void refusesUncheckedAgreementWrongPasswordAndWrongCaptcha() {
        host.launch();
        App.click(host, "btn_Agre");
        App.type("edit_account", App.ACCOUNT);
        App.type("edit_pw", "wrong-pw");
        App.click(host, "btn_login");
        assertEquals("请先阅读并同意隐私政策以及用户协议", ShadowToast.getTextOfLatestToast());
        // Without the ticked agreement, the captcha dialog must never open.
        assertNull("captcha asked without agreement", Host.find("btnSure"));

        App.click(host, "checkBox");
        App.click(host, "btn_login");
        App.type("editCode", Host.server.lastCaptchaCode());
        App.click(host, "btnSure");
        // With the right captcha but a wrong password, the server's account error is shown.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        App.type("edit_pw", App.PASSWORD);
        App.click(host, "btn_login");
        App.type("editCode", "0000");
        App.click(host, "btnSure");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);
        // None of the refused attempts stored a token.
        assertEquals("", token());
    }

    @Test
    public void storedTokenLogsInWithoutCaptcha() {
        MainActivity first = App.login(host);
        // The captcha issued by the first login is recorded. An unchanged value after the relaunch
        // proves no new captcha was requested.
        String captcha = Host.server.lastCaptchaCode();
        // Clearing the name in memory proves the title on the second start is loaded again, not
        // left over from the first login.
        PddApplication.busName = "";

        host.launch();
        Activity top = host.top();
        assertTrue("still on " + top + ":\n" + Host.screen(), top instanceof MainActivity);
        assertNotSame(first, top);
        assertEquals(captcha, Host.server.lastCaptchaCode());
        assertEquals("上海示例商贸有限公司人民路门店", App.text("commom_title"));

        // commit writes synchronously, so the next launch reads the token the server rejects. The
        // app must return to login with the expiry toast.
        PddApplication.sharedPreferences.edit().putString(PddApplication.PDD_TOKEN, "expired").commit();
        host.launch();
        assertTrue(host.top() instanceof LoginActivity);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void showsUserAgreementAndPrivacyPolicy() {
        host.launch();
        App.click(host, "txtUser");
        assertPage("用户协议", R.string.user_agreement);
        App.click(host, "imgBack");

        App.click(host, "btn_Agre");
        App.click(host, "txtYinsi");
        assertPage("隐私政策", R.string.privacy_policy);
    }

    /**
     * Both pages are a WebView loaded through loadDataWithBaseURL, so the loaded data is compared
     * with the string resource itself.
     */
    static void assertPage(String title, int text) {
        assertTrue(Host.screen(), Host.find("webView") != null);
        assertEquals(title, App.text("commom_title"));
        WebView page = (WebView) App.view("webView");
        assertEquals(page.getContext().getString(text), shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void promptsForcedUpdateOnlyWhenServerIsNewer() {
        host.launch();
        assertNull(Host.find("更新提示"));

        Host.server.setVersion(117);
        host.launch();
        assertTrue(Host.screen(), Host.find("更新提示") != null);
        // App.view asserts that the prompt's message text is on screen.
        App.view("请先更新至最新版本！");
    }
}
