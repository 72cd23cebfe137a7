// Stand-in for a phone: the start command (scripts/start) runs this. It launches the app through
// Host on a phone-sized screen (393x851 dp) with a paired Bluetooth printer (Printer), prints what
// the screen shows and then reads one action a line from standard input:
//   type <id> <text>   type <text>   click <id or text>   hold <id or text>   enter <id>
//   item <list id> <position>   hold <list id> <position>   refresh <id>   more <id>
//   back   wait <ms>   quit
// printing after each the toast shown meanwhile, the intents handed to other apps and the screen
// again, or why the action was not done.
package host;

import android.content.Intent;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
// A phone's screen; with real graphics Robolectric marks windows visible, as a phone's are (a text
// field shows its suggestions only in a visible window).
@Config(qualifiers = "w393dp-h851dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private int toasts;

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // A finger works the screen: touch mode, where taps leave no view focused but the field typed into.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Host host = new Host();
        host.printer = new Printer();
        host.launch();
        show(host);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String refused = act(host, line.trim());
            if (refused != null) {
                System.out.println(refused);
                continue;
            }
            // The user looks at the screen a moment later, after the frames that followed the action.
            host.advance(500);
            show(host);
        }
    }

    /** Prints the toast shown since the last action, the intents handed to other apps, then the screen. */
    private void show(Host host) {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent : host.handedOver) {
            System.out.println("[other app] " + intent.getAction() + " " + (intent.getData() != null ? intent.getData() : ""));
        }
        host.handedOver.clear();
        System.out.println(Host.screen());
    }

    /** Does one action; returns why it was not done, or null. */
    private static String act(Host host, String line) {
        String[] words = line.split("\\s+", 3);
        String name = words.length > 1 ? words[1] : "";
        View view = Host.find(name);
        if (words[0].equals("back")) {
            List<View> windows = Host.windows();
            if (!windows.isEmpty()) {
                View top = windows.get(windows.size() - 1);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        } else if (words[0].equals("wait") && name.matches("\\d+")) {
            host.advance(Long.parseLong(name));
        } else if (words[0].equals("type") && view == null && (view = onlyField()) != null) {
            return type(host, view, line.substring(4).trim());
        } else if (view == null) {
            return "nothing named " + name + " on screen";
        } else if (words[0].equals("type")) {
            return type(host, view, words.length > 2 ? words[2] : "");
        } else if (words[0].equals("enter") && view instanceof TextView) {
            // The keyboard's action key sends the action the field asks for (imeOptions).
            ((TextView) view).onEditorAction(((TextView) view).getImeOptions() & EditorInfo.IME_MASK_ACTION);
        } else if ((words[0].equals("refresh") || words[0].equals("more")) && view instanceof RefreshLayout) {
            if (words[0].equals("refresh")) {
                ((RefreshLayout) view).autoRefresh();
            } else {
                ((RefreshLayout) view).autoLoadMore();
            }
            host.advance(3000);
        } else if (words[0].equals("item") || words[0].equals("hold") && words.length > 2) {
            View row = words.length > 2 && words[2].matches("\\d+") ? row(host, view, Integer.parseInt(words[2])) : null;
            if (row == null) {
                return "no row " + (words.length > 2 ? words[2] : "") + " in " + name;
            } else if (words[0].equals("hold")) {
                hold(host, row);
            } else if (view instanceof AdapterView) {
                int pos = Integer.parseInt(words[2]);
                ((AdapterView<?>) view).performItemClick(row, pos, ((AdapterView<?>) view).getItemIdAtPosition(pos));
            } else {
                row.performClick();
            }
        } else if (words[0].equals("click") || words[0].equals("hold")) {
            View target = holder(view);
            if (!view.isShown() || !target.isEnabled()) {
                return name + " is not " + (view.isShown() ? "enabled" : "shown") + ": not " + (words[0].equals("hold") ? "held" : "clicked");
            } else if (words[0].equals("hold")) {
                hold(host, target);
            } else if (!target.isClickable() && target.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int pos = list.getPositionForView(target);
                list.performItemClick(target, pos, list.getItemIdAtPosition(pos));
            } else {
                target.performClick();
            }
        } else {
            return "no action " + line;
        }
        return null;
    }

    /** Sets a wheel to a label (or value), a date picker to yyyy-mm-dd, a time picker to hh:mm; types a text field key by key. */
    private static String type(Host host, View view, String text) {
        try {
            if (view instanceof NumberPicker) {
                NumberPicker wheel = (NumberPicker) view;
                int at = wheel.getDisplayedValues() == null ? -1 : Arrays.asList(wheel.getDisplayedValues()).indexOf(text);
                int value = at >= 0 ? wheel.getMinValue() + at : Integer.parseInt(text);
                if (value < wheel.getMinValue() || value > wheel.getMaxValue()) {
                    return "no " + text + " on the wheel";
                }
                // As turning the wheel does, this tells the wheel's listener.
                ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal",
                        ClassParameter.from(int.class, value), ClassParameter.from(boolean.class, true));
            } else if (view instanceof DatePicker) {
                LocalDate d = LocalDate.parse(text);
                ((DatePicker) view).updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
            } else if (view instanceof TimePicker) {
                LocalTime t = LocalTime.parse(text);
                ((TimePicker) view).setHour(t.getHour());
                ((TimePicker) view).setMinute(t.getMinute());
            } else if (view instanceof EditText) {
                // The app answers between keys, so a lookup's list is there for the next key.
                host.key((EditText) view, text);
            } else if (view instanceof TextView) {
                view.requestFocus();
                ((TextView) view).setText(text);
            } else {
                return "cannot type into " + view.getClass().getSimpleName();
            }
        } catch (NumberFormatException | DateTimeParseException e) {
            return "not typed: " + text;
        }
        return null;
    }

    /** The top window's text field when it has only one (a field without an id). */
    private static View onlyField() {
        List<View> windows = Host.windows();
        List<View> fields = new ArrayList<>();
        if (!windows.isEmpty()) {
            fields(windows.get(windows.size() - 1), fields);
        }
        return fields.size() == 1 ? fields.get(0) : null;
    }

    private static void fields(View v, List<View> out) {
        if (v.isShown() && v instanceof EditText) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                fields(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The view a tap on v reaches: v or the nearest clickable view holding it, or the list row holding it. */
    private static View holder(View v) {
        for (View t = v; t.getParent() instanceof View; t = (View) t.getParent()) {
            if (t.isClickable() || t.getParent() instanceof AdapterView) {
                return t;
            }
        }
        return v;
    }

    /** Row pos of a list, scrolled onto the screen first; null if the list has no such row. */
    private static View row(Host host, View list, int pos) {
        if (list instanceof RecyclerView && ((RecyclerView) list).getAdapter() != null
                && pos < ((RecyclerView) list).getAdapter().getItemCount()) {
            ((RecyclerView) list).scrollToPosition(pos);
            host.advance(100);
            RecyclerView.ViewHolder holder = ((RecyclerView) list).findViewHolderForAdapterPosition(pos);
            return holder == null ? null : holder.itemView;
        } else if (list instanceof AdapterView && pos < ((AdapterView<?>) list).getCount()) {
            ((AdapterView<?>) list).setSelection(pos);
            host.advance(100);
            return ((AdapterView<?>) list).getChildAt(pos - ((AdapterView<?>) list).getFirstVisiblePosition());
        }
        return null;
    }

    /** A finger on the view's middle, through its window: down, held past the long-press time, up. */
    private static void hold(Host host, View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        press.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        v.getRootView().dispatchTouchEvent(press);
        host.advance(1000);
        MotionEvent release = MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0);
        release.setSource(InputDevice.SOURCE_TOUCHSCREEN);
        v.getRootView().dispatchTouchEvent(release);
    }
}
