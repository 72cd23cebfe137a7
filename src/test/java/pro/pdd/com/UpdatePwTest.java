/*
 * Robolectric tests of the change-password form against the stub server's store. Each test logs
 * in, walks from the merchant tab to the form, fills the old, new and confirmation fields, presses
 * confirm and checks the toast and the password held in the store. On success both the main and
 * password screens must be destroyed and the login screen must accept the new password. On refusal
 * the form stays on top and the stored password is unchanged. The @After hook runs even after a
 * failed assertion, so later tests can still sign in with App.PASSWORD.
 */
package pro.pdd.com;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import billing.stub.Store;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwTest {
    private final Host host = new Host();

    @After
    public void restore() {
        App.restorePassword();
    }

    private MainActivity openUpdatePw() {
        MainActivity main = App.login(host);
        App.click(host, "navigation_mch");
        App.click(host, "r_up_pw");
        // Fails here if navigation missed the form, so later toasts are not read from the wrong
        // screen.
        assertTrue(host.top() instanceof UpdatePwActivity);
        return main;
    }

    private void change(String old, String pw, String again) {
        App.type("editoldPw", old);
        App.type("editNewPw", pw);
        App.type("editNewPwSure", again);
        App.click(host, "btn_sure");
    }

    private static String serverPassword() {
        // Reads under the store's lock, the same lock the other tests take. It returns null if no
        // account has App.ACCOUNT as its login code.
        synchronized (Host.server.store()) {
            for (Store.Account a : Host.server.store().accounts) {
                if (a.loginCode.equals(App.ACCOUNT)) {
                    return a.password;
                }
            }
        }
        return null;
    }

    @Test
    public void changesPasswordAndClosesAllScreens() {
        MainActivity main = openUpdatePw();
        // This is captured before submitting, because afterwards the top screen is the login
        // screen.
        Activity updatePw = host.top();
        change(App.PASSWORD, "changed42", "changed42");
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("changed42", serverPassword());
        assertTrue(main.isDestroyed());
        assertTrue(updatePw.isDestroyed());
        assertTrue(host.top() instanceof LoginActivity);
        App.signIn(host, "changed42");
        assertTrue(host.top() instanceof MainActivity);
    }

    @Test
    public void refusesMismatchAndWrongOldPassword() {
        openUpdatePw();
        // The first submit differs only in the confirmation. The second has matching new passwords
        // but a wrong old one, so each toast isolates one check.
        change(App.PASSWORD, "changed42", "changed43");
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        change("not-mine", "changed42", "changed42");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(host.top() instanceof UpdatePwActivity);
        assertEquals(App.PASSWORD, serverPassword());
    }
}
