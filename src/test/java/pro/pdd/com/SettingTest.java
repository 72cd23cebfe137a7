/*
 * Logs in, opens settings from the merchant tab, checks the version label and the privacy page,
 * then logs out. The test expects the login screen on top with MainActivity and SettingActivity
 * destroyed, empty account and password fields, and PDD_TOKEN cleared from the shared preferences.
 */
package pro.pdd.com;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
    private final Host host = new Host();

    @Test
    public void showsVersionAndPrivacyAndLogsOutClosingAll() {
        MainActivity main = App.login(host);
        App.click(host, "navigation_mch");
        App.click(host, "r_setting");
        SettingActivity setting = (SettingActivity) host.top();
        assertEquals("7.10.1", App.text("txt_version"));

        App.click(host, "r_yinsi");
        LoginTest.assertPage("隐私政策", R.string.privacy_policy);
        App.click(host, "imgBack");

        App.click(host, "btn_loginout");
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(main.isDestroyed());
        assertTrue(setting.isDestroyed());
        assertEquals("", App.text("edit_account"));
        assertEquals("", App.text("edit_pw"));
        assertEquals("", PddApplication.sharedPreferences.getString(PddApplication.PDD_TOKEN, ""));
    }
}
