/*
 * Runs the app from its launcher activity, following each activity a screen starts and printing
 * the visible texts of each. Each screen gets a second of the paused clock to run its posted work.
 * A guide pager is moved to its last page and its start button tapped. On the main screen the
 * three tabs are printed in turn and the walk ends. The walk also ends when a screen starts
 * nothing more.
 */
package com.talbetia.repair;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbetia.repair.ui.activity.MainActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app in its host (README): Robolectric builds the manifest's launcher activity with OMApp
 * as the Application, against the server stand-in that "repair.host" points at, lets each screen run
 * and prints what it shows. Not one of the tests: surefire runs it only when named with -Dtest=AppHost.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Tabs.class,
        TabHostShadows.Children.class})
public class AppHost {

    // Depth-first in child order. A view that isn't VISIBLE skips its whole subtree, and empty
    // texts are left out. Buttons are TextViews, so their labels are printed too.
    private static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static void show(String name, View root) {
        List<String> out = new ArrayList<>();
        texts(root, out);
        // Prints one line per screen, such as "[MainActivity] a | b".
        System.out.println("[" + name + "] " + String.join(" | ", out));
    }

    private static void show(Activity screen) {
        show(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, and its class must be an Activity, or
        // asSubclass throws.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        // A second on the paused clock lets delayed posts run, such as ones that start the next
        // screen, before the texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(screen);
        return screen;
    }

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Each pass takes the activity the current screen started; the loop ends when there is
        // none.
        for (Intent next; (next = shadowOf(screen).getNextStartedActivity()) != null; ) {
            screen = open(next);
            ViewPager guide = screen.findViewById(R.id.view_pager);
            if (guide != null) {
                // the guide waits for its start button on the last page
                guide.setCurrentItem(guide.getAdapter().getCount() - 1);
                show(screen);
                // The start button's tap starts the next screen, which the next pass of the loop
                // picks up.
                screen.findViewById(R.id.btn_start).performClick();
            }
            if (screen instanceof MainActivity) {
                // Exactly three tabs, 0 to 2, are visited; each one's current view is printed.
                for (int tab = 0; tab < 3; tab++) {
                    ((MainActivity) screen).setCurrentTab(tab);
                    show("tab " + tab, ((MainActivity) screen).getTabHost().getCurrentView());
                }
                // The walk stops at the main screen, whatever it might start next.
                break;
            }
        }
    }
}
