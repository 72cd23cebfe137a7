/*
 * Tests the forgotten-password screen against the stub billing server: requesting an SMS code, the
 * sixty-second countdown on the request button, resetting the password, and signing in with the
 * new one. It also checks that a bad phone number, a wrong code and a refused request are turned
 * away. Each test reaches the screen from a fresh launch, agreeing to the privacy terms on the
 * way. restore runs after each test because system properties and the server's store outlive a
 * test.
 */
package pro.pdd.com;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ForgetPwTest {
    private final Host host = new Host();

    @After
    public void restore() {
        // Undoes the base URL that countdownDoesNotStartWhenTheServerRefuses sets by hand, and the
        // password that the reset test changes on the shared seeded account.
        System.setProperty("pdd.baseUrl", Host.server.baseUrl());
        App.restorePassword();
    }

    private void openForgetPw() {
        host.launch();
        App.click(host, "btn_Agre");
        App.click(host, "txt_forget");
        // The consent dialog is dismissed first because a fresh launch shows it over the login
        // screen, and txt_forget lies beneath it.
        assertTrue(host.top() instanceof ForgetPwActivity);
    }

    @Test
    public void resetsPasswordWithSmsCodeAndLogsInWithTheNewOne() {
        openForgetPw();
        App.type("edit_phone", App.ACCOUNT);
        App.click(host, "btn_get_code");
        String code = Host.server.lastSmsCode(App.ACCOUNT);
        assertNotNull(code);
        // While the countdown runs, the button is disabled and its label ends in the seconds-left
        // suffix. The label is also passed as the failure message.
        assertFalse(App.view("btn_get_code").isEnabled());
        assertTrue(App.text("btn_get_code"), App.text("btn_get_code").endsWith("秒后重新获取"));
        // Advances the paused main looper's clock by the full sixty seconds. The countdown's
        // posted ticks then run without real waiting, and the button gets its first label back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(App.view("btn_get_code").isEnabled());
        assertEquals("获取验证码", App.text("btn_get_code"));

        App.type("edit_code", code);
        App.type("edit_newPw", "reset789");
        App.click(host, "btn_sure");
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof LoginActivity);

        // Signing in with the new password proves the server stored it, not just that the screen
        // reported success.
        App.signIn(host, "reset789");
        assertTrue(Host.screen(), host.top() instanceof MainActivity);
    }

    @Test
    public void refusesBadPhoneAndWrongCode() {
        openForgetPw();
        // The screen refuses this number itself, so the server never issues a code for it, which
        // the null lastSmsCode confirms.
        App.type("edit_phone", "12800138000");
        App.click(host, "btn_get_code");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertNull(Host.server.lastSmsCode("12800138000"));

        App.type("edit_phone", App.ACCOUNT);
        App.click(host, "btn_get_code");
        String code = Host.server.lastSmsCode(App.ACCOUNT);
        // The typed code always differs from the issued one: 000001 if the server sent 000000,
        // otherwise 000000.
        App.type("edit_code", code.equals("000000") ? "000001" : "000000");
        App.type("edit_newPw", "reset789");
        App.click(host, "btn_sure");
        assertEquals("短信验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof ForgetPwActivity);
        // A wrong attempt neither uses up nor replaces the code that was issued.
        assertEquals(code, Host.server.lastSmsCode(App.ACCOUNT));
    }

    @Test
    public void countdownDoesNotStartWhenTheServerRefuses() {
        host.launch();
        App.click(host, "btn_Agre");
        // Set after the login screen exists but before the forgot-password screen is made, so only
        // the new screen's calls get the 404 path.
        System.setProperty("pdd.baseUrl", Host.server.baseUrl() + "gone/");
        App.click(host, "txt_forget");
        App.type("edit_phone", App.ACCOUNT);
        App.click(host, "btn_get_code");
        assertEquals("服务器异常", ShadowToast.getTextOfLatestToast());
        assertTrue(App.view("btn_get_code").isEnabled());
        assertEquals("获取验证码", App.text("btn_get_code"));
    }
}

