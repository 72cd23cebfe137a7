// Stand-in for a phone: the start command (scripts/start) runs this. It launches the app through
// Host, prints what the screen shows and then reads one action a line from standard input:
//   type <id> <text>   click <id or text>   item <list id> <position>   back   wait <ms>   quit
// printing the screen again after each.
package host;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(StartApp.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Host host = new Host();
        host.launch();
        System.out.println(Host.screen());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            String[] words = line.trim().split("\\s+", 3);
            View view = words.length > 1 ? Host.find(words[1]) : null;
            Activity top = host.top();
            if (words[0].equals("back") && top != null) {
                top.onBackPressed();
            } else if (words[0].equals("wait") && words.length > 1) {
                host.advance(Long.parseLong(words[1]));
            } else if (view == null) {
                System.out.println("nothing named " + (words.length > 1 ? words[1] : "") + " on screen");
                continue;
            } else if (words[0].equals("type") && view instanceof TextView) {
                ((TextView) view).setText(words.length > 2 ? words[2] : "");
            } else if (words[0].equals("click")) {
                view.performClick();
            } else if (words[0].equals("item") && words.length > 2) {
                int pos = Integer.parseInt(words[2]);
                if (view instanceof RecyclerView) {
                    ((RecyclerView) view).findViewHolderForAdapterPosition(pos).itemView.performClick();
                } else if (view instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view;
                    list.performItemClick(list.getChildAt(pos - list.getFirstVisiblePosition()), pos, list.getItemIdAtPosition(pos));
                }
            }
            host.settle();
            System.out.println(Host.screen());
        }
    }
}
