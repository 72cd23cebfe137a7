package pro.pdd.com;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logsInThroughCaptchaAndOpensMain() {
        Host host = new Host();
        MainActivity main = App.login(host);
        assertFalse(PddApplication.sharedPreferences.getString(PddApplication.PDD_TOKEN, "").isEmpty());
        assertEquals(PddApplication.busName, App.text("commom_title"));
    }
}
