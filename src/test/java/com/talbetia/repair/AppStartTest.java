/*
 * Drives the launch flow under Robolectric against the local server the base class starts.
 * startFromLauncher builds the welcome screen, checks its version label, advances the main
 * looper's clock and returns the intent the screen started as it finished. With no stored
 * "app_guide" flag, that intent opens the guide, whose pages, dots and start button are walked
 * through until the flag is stored and the tabs start. With the flag already stored, the welcome
 * screen goes straight to the tabs.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talbetia.repair.ui.activity.GuideActivity;
import com.talbetia.repair.ui.activity.MainActivity;
import com.talbetia.repair.ui.activity.WelcomeActivity;
import com.talbetia.repair.util.PrefsCache;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 4: the app starts from its launcher through OMApp. */
public class AppStartTest extends AppTestBase {

    private Intent startFromLauncher() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals("Version V1.0.0", ((TextView) welcome.findViewById(R.id.tv_app_version)).getText().toString());
        // Advances the paused main looper's clock by 600 ms so work the welcome screen posted with
        // a delay runs. Without it the screen would not yet be finishing and would have started
        // nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    /**
     * Gives the drawable resource a dot's background was created from, so the current dot is told
     * apart from the others by resource id rather than by pixels.
     */
    private static int art(View dot) {
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    @Test
    public void firstRunShowsTheGuideThenTheTabs() {
        Intent next = startFromLauncher();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        // The guide is built from the very intent the welcome screen started, so any extras it
        // carried reach it.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        LinearLayout dots = guide.findViewById(R.id.layout_dot);
        View start = guide.findViewById(R.id.btn_start);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        int main = R.drawable.circle_main;
        assertEquals(main, art(dots.getChildAt(0)));

        // Moving to the middle page shifts the highlight to dot 1 and greys dot 0, while the start
        // button stays hidden.
        pager.setCurrentItem(1);
        assertEquals(main, art(dots.getChildAt(1)));
        assertEquals(R.drawable.circle_gray, art(dots.getChildAt(0)));
        assertEquals(View.GONE, start.getVisibility());

        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, start.getVisibility());
        // On the last page, start must store the guide flag, start the tabs and finish the guide,
        // so the next launch skips it.
        start.performClick();
        assertTrue(PrefsCache.getBoolean("app_guide"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void laterRunGoesStraightToTheTabs() {
        // Storing the flag before launch is what makes the welcome screen pick the tabs over the
        // guide.
        PrefsCache.putBoolean("app_guide", true);
        assertEquals(MainActivity.class.getName(), startFromLauncher().getComponent().getClassName());
    }
}
