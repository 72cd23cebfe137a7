// Stand-in for the Android host (the device's system): runs the app under Robolectric as a phone
// would. It starts the stub billing server and points the app at it, creates the providers the
// manifest declares, launches the launcher Activity, starts each Activity the app asks for (noting
// the intents it hands to other apps), gives the top screen's window focus, closes the ones that
// finish (handing back their results), waits for the app's server calls and polls the phone's
// devices (the Bluetooth printer, when StartApp gives the phone one).
package host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import billing.stub.BillingServer;
import pro.pdd.com.utils.RxRetrofitUtil;
import retrofit2.Retrofit;
import okhttp3.Dispatcher;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

public class Host {
    public static BillingServer server;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** What started each Activity of the stack: null for one the host started itself. */
    private final List<ShadowActivity.IntentForResult> requests = new ArrayList<>();
    /** The intents the app handed to other apps (dialer, browser), oldest first. */
    public final List<Intent> handedOver = new ArrayList<>();
    /** The phone's Bluetooth printer, if it has one. */
    public Printer printer;
    /** The latest Host: its top screen is the one windows() shows. */
    private static Host current;
    /** The HTTP clients of the app's services, each held only while a screen still uses it. */
    private static final Set<Dispatcher> dispatchers = Collections.newSetFromMap(new WeakHashMap<>());

    /** Starts the server once for this JVM and points the app's base-URL setting at it. */
    public Host() {
        if (server == null) {
            server = BillingServer.start();
            // Like the device's network here, the images the app loads through Picasso reach this machine only.
            HttpUrl local = HttpUrl.get(server.baseUrl());
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(chain.request().url().newBuilder().scheme("http").host(local.host()).port(local.port()).build()).build())).build();
            Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication()).downloader(new OkHttp3Downloader(client)).build());
        }
        System.setProperty("pdd.baseUrl", server.baseUrl());
        Robolectric.setupContentProvider(PicassoProvider.class, "pro.pdd.com.com.squareup.picasso");
        current = this;
    }

    /** Starts the Activity the manifest declares as launcher. */
    public Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(app, info.activityInfo.name));
    }

    public Activity start(Intent intent) {
        return open(intent, null);
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent, ShadowActivity.IntentForResult request) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).windowFocusChanged(false).pause().stop();
        }
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            stack.add(Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true));
            requests.add(request);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return top();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs what is due on the main thread until the app is quiet: no server call under way (OkHttp
     * counts a call as running until after its callback is posted), nothing due, no Activity to
     * start or close.
     */
    public void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        while (quiet < 3 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = callsUnderWay() | startRequested() | closeFinished() | (printer != null && printer.poll());
            quiet = busy ? 0 : quiet + 1;
            if (quiet < 3) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Types into a field as a keyboard does: clears it, then puts each character in at the cursor, the app answering between keys. */
    public void key(EditText field, String text) {
        field.requestFocus();
        field.getText().clear();
        for (char c : text.toCharArray()) {
            field.getText().insert(Math.max(field.getSelectionStart(), 0), String.valueOf(c));
            settle();
        }
    }

    /** Lets time pass on the main thread's clock (timers, delayed posts), settling and drawing a frame on the way. */
    public void advance(long millis) {
        for (long t = 0; t < millis; t += 500) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Math.min(500, millis - t)));
            settle();
            draw();
        }
    }

    /** Draws each window as the display does for a frame: what scrolls while drawn (a pager turning a page) moves on. */
    private static void draw() {
        for (View w : windows()) {
            if (w.getWidth() > 0 && w.getHeight() > 0) {
                w.draw(new Canvas(Bitmap.createBitmap(w.getWidth(), w.getHeight(), Bitmap.Config.ARGB_8888)));
            }
        }
    }

    /** Whether one of the app's Retrofit clients has a call that has not yet handed its callback to the main thread. */
    private static boolean callsUnderWay() {
        Object service = ReflectionHelpers.getStaticField(RxRetrofitUtil.class, "pddService");
        if (service != null) {
            Retrofit retrofit = ReflectionHelpers.getField(Proxy.getInvocationHandler(service), "this$0");
            dispatchers.add(((OkHttpClient) retrofit.callFactory()).dispatcher());
        }
        // A screen keeps the service it was made with after the base URL changes, so the calls
        // of every service seen so far count.
        for (Dispatcher d : dispatchers) {
            if (d.runningCallsCount() > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean startRequested() {
        if (stack.isEmpty()) {
            return false;
        }
        ShadowActivity.IntentForResult next = shadowOf(top()).getNextStartedActivityForResult();
        if (next == null) {
            return false;
        }
        if (next.intent.getComponent() == null || !next.intent.getComponent().getPackageName().equals(top().getPackageName())) {
            handedOver.add(next.intent);
            return true;
        }
        open(next.intent, next);
        return true;
    }

    private boolean closeFinished() {
        boolean closed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (!c.get().isFinishing()) {
                continue;
            }
            boolean wasTop = i == stack.size() - 1;
            stack.remove(i);
            ShadowActivity.IntentForResult request = requests.remove(i);
            c.pause().stop().destroy();
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> prev = stack.get(stack.size() - 1);
                if (request != null && request.requestCode >= 0) {
                    shadowOf(prev.get()).receiveResult(request.intent, shadowOf(c.get()).getResultCode(),
                            shadowOf(c.get()).getResultIntent());
                }
                prev.restart().resume().windowFocusChanged(true);
            }
            closed = true;
        }
        return closed;
    }

    /** The windows on screen, bottom first: the top screen's own, then its dialogs and popups as they opened. */
    public static List<View> windows() {
        Activity top = current == null ? null : current.top();
        List<View> views = new ArrayList<>();
        for (View v : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (!v.isShown()) {
                continue;
            } else if (top != null && v == top.getWindow().getDecorView()) {
                views.add(0, v);
            } else if (top == null || activity(v.getContext()) == top) {
                views.add(v);
            }
        }
        return views;
    }

    private static Activity activity(Context c) {
        while (!(c instanceof Activity) && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The view named by its id name or by the text it shows, in the topmost window holding one. */
    public static View find(String name) {
        List<View> windows = windows();
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "pro.pdd.com");
        for (int i = windows.size() - 1; i >= 0; i--) {
            View v = id != 0 ? windows.get(i).findViewById(id) : null;
            if (v == null) {
                v = withText(windows.get(i), name);
            }
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** What the screen shows: each window's visible texts, in layout order, with their id names. */
    public static String screen() {
        StringBuilder out = new StringBuilder();
        for (View w : windows()) {
            out.append("== window ").append(w.getClass().getSimpleName()).append('\n');
            print(w, out);
        }
        return out.toString();
    }

    private static void print(View v, StringBuilder out) {
        if (!v.isShown()) {
            return;
        }
        String value = value(v);
        if (value != null) {
            out.append(v.getId() > 0 ? "[" + idName(v.getId()) + "] " : "").append(value).append('\n');
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String name = v.getId() > 0 ? idName(v.getId()) : "";
            CharSequence text = t.getText().length() > 0 ? t.getText() : t.getHint() != null ? "(" + t.getHint() + ")"
                    : v instanceof EditText ? "(field)" : "";
            if (text.length() > 0 || !name.isEmpty()) {
                out.append(name.isEmpty() ? "" : "[" + name + "] ").append(text.toString().replace('\n', ' '));
                if (v instanceof android.widget.CompoundButton) {
                    out.append(((android.widget.CompoundButton) v).isChecked() ? " (on)" : " (off)");
                }
                out.append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View c = g.getChildAt(i);
                // A child scrolled sideways out of its parent (a pager's other page) is not on screen.
                if (g.getWidth() == 0 || c.getWidth() == 0 || c.getRight() > g.getScrollX() && c.getLeft() < g.getScrollX() + g.getWidth()) {
                    print(c, out);
                }
            }
        }
    }

    /** What a picker, a tappable image or a web page shows: a wheel's label, a date, a time, the page's text; null for other views. */
    private static String value(View v) {
        if (v instanceof NumberPicker) {
            NumberPicker p = (NumberPicker) v;
            String[] labels = p.getDisplayedValues();
            return labels == null ? String.valueOf(p.getValue()) : labels[p.getValue() - p.getMinValue()];
        } else if (v instanceof DatePicker) {
            DatePicker d = (DatePicker) v;
            return String.format("%d-%02d-%02d", d.getYear(), d.getMonth() + 1, d.getDayOfMonth());
        } else if (v instanceof TimePicker) {
            return String.format("%02d:%02d", ((TimePicker) v).getHour(), ((TimePicker) v).getMinute());
        } else if (v instanceof ImageView && v.isClickable() && v.getId() > 0) {
            return "(image)";
        } else if (v instanceof WebView) {
            ShadowWebView w = shadowOf((WebView) v);
            return w.getLastLoadDataWithBaseURL() != null ? w.getLastLoadDataWithBaseURL().data
                    : w.getLastLoadData() != null ? w.getLastLoadData().data : String.valueOf(w.getLastLoadedUrl());
        }
        return null;
    }

    private static String idName(int id) {
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
