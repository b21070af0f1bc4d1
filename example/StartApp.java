import Preference.SharedPreference;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does, against the stand-in services: the Activity named by
 * -Dactivity, with the intent extras of -Dextras and the signed-in user's values of -Duser
 * (both "key=value,..."; whole numbers go as ints), then prints the texts the screen shows.
 * See the README for the command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer standIn = StandInServer.start(0);
        standIn.proxy();
        try {
            SharedPreference preference = new SharedPreference(RuntimeEnvironment.getApplication());
            // Each -Duser value must parse as an int, or NumberFormatException ends the run before
            // the Activity starts.
            for (String[] kv : pairs("user"))
                preference.setInt(kv[0], Integer.parseInt(kv[1]));
            Class<? extends Activity> activityClass = Class.forName(System.getProperty("activity")).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), activityClass);
            for (String[] kv : pairs("extras")) {
                // For example "id=42" and "id=-3" go in as ints, but "code=07a" goes in as a
                // string. A digit run beyond int range still matches here, but then makes parseInt
                // throw.
                if (kv[1].matches("-?\\d+"))
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                else
                    intent.putExtra(kv[0], kv[1]);
            }
            Activity activity = Robolectric.buildActivity(activityClass, intent).setup().get();
            List<String> texts = new ArrayList<>();
            // Ends only after 20 polls in a row, about two seconds at 100 ms each, find the same
            // texts. Any change resets the count, so a screen that never settles keeps the loop
            // running.
            for (int quiet = 0; quiet < 20; ) {
                // Runs the tasks posted to the main thread so that updates from replies reach the
                // views before they are read.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
                List<String> now = new ArrayList<>();
                collect(activity.getWindow().getDecorView(), now);
                quiet = now.equals(texts) ? quiet + 1 : 0;
                texts = now;
            }
            for (String text : texts)
                System.out.println(text);
            if (ShadowToast.getTextOfLatestToast() != null)
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        } finally {
            standIn.stop();
        }
    }

    /**
     * A missing property gives "", which splits to one empty piece with no "=", so the list comes
     * back empty. "a=b=c" gives key "a" and value "b=c".
     */
    static List<String[]> pairs(String property) {
        List<String[]> pairs = new ArrayList<>();
        String value = System.getProperty(property, "");
        for (String pair : value.split(","))
            if (pair.contains("="))
                pairs.add(pair.split("=", 2));
        return pairs;
    }

    /**
     * Walks depth first, in child order. A view that is not VISIBLE drops its whole subtree, and
     * empty texts are skipped.
     */
    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), texts);
    }
}
