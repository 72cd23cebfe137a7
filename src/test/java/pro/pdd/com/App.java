package pro.pdd.com;

import android.view.View;
import android.widget.TextView;

import host.Host;

import static org.junit.Assert.assertNotNull;

/** Drives the app as a user does, through host.Host: find a view by id name or shown text, type, click. */
public final class App {
    public static final String ACCOUNT = billing.stub.BillingServer.ACCOUNT;
    public static final String PASSWORD = billing.stub.BillingServer.PASSWORD;

    private App() {
    }

    public static View view(String name) {
        View v = Host.find(name);
        assertNotNull(name + " is not on screen:\n" + Host.screen(), v);
        return v;
    }

    public static String text(String name) {
        return ((TextView) view(name)).getText().toString();
    }

    public static void type(String name, String text) {
        ((TextView) view(name)).setText(text);
    }

    public static void click(Host host, String name) {
        view(name).performClick();
        host.settle();
    }

    /** Starts the app, agrees to the privacy terms and logs in with the seeded account through the captcha. */
    public static MainActivity login(Host host) {
        host.launch();
        click(host, "btn_Agre");
        type("edit_account", ACCOUNT);
        type("edit_pw", PASSWORD);
        click(host, "checkBox");
        click(host, "btn_login");
        type("editCode", Host.server.lastCaptchaCode());
        click(host, "btnSure");
        return (MainActivity) host.top();
    }
}
