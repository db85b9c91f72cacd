/*
 * Runs MainActivity's real TabHost, with the TabHostShadows configured on the class, to check the
 * three tab labels, which tab is highlighted, the page the second tab loads, and leaving with two
 * back presses. tabs builds the activity and waits until the home tab's version check has started
 * the permission activity, so start-up has settled before assertions begin. assertHighlighted
 * checks each tab's label colour and icon resource against the ICONS table.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.talbetia.repair.model.api.ApiConstants;
import com.talbetia.repair.ui.activity.MainActivity;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8, jobs 1 and 4: the three tabs, their highlight, leaving with two back presses, the recovery page. */
@Config(shadows = {TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Tabs.class,
        TabHostShadows.Children.class})
public class TabsTest extends AppTestBase {

    /** Builds the tabs and waits for the home tab's version check, which ends by asking for storage. */
    private static MainActivity tabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf((Activity) main);
        // peekNextStartedActivity leaves the intent in place, so polling does not consume the
        // started activity it is waiting for.
        await(() -> shadow.peekNextStartedActivity() != null && PermissionActivity.class.getName()
                .equals(shadow.peekNextStartedActivity().getComponent().getClassName()));
        return main;
    }

    // Sends a whole back press, key down then key up, and returns whether the activity has started
    // finishing.
    private static boolean pressBack(MainActivity main) {
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return main.isFinishing();
    }

    // Row 0 holds the normal icons and row 1 the selected ones, with one column per tab in tab
    // order. assertHighlighted picks the row by whether a tab is current.
    private static final int[][] ICONS = {
            {R.drawable.tab_home_normal, R.drawable.tab_discover_normal, R.drawable.tab_mine_normal},
            {R.drawable.tab_home_select, R.drawable.tab_discover_select, R.drawable.tab_mine_select}};

    /** Only the current tab's label is blue and its icon the selected one, the others grey and normal. */
    private static void assertHighlighted(TabWidget tabs, int current) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // The expected colour is resolved from resources, so the check follows the values the
            // app defines.
            int color = tabs.getResources().getColor(i == current ? R.color.blue : R.color.text_gray);
            View tab = tabs.getChildAt(i);
            assertEquals(color, ((TextView) tab.findViewById(R.id.tab_label)).getCurrentTextColor());
            assertEquals(ICONS[i == current ? 1 : 0][i],
                    shadowOf(((ImageView) tab.findViewById(R.id.tab_icon)).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tabsHighlightTheCurrentOneAndShowTheRecoveryPage() {
        MainActivity main = tabs();
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        String[] labels = {"首页", "回收", "我的"};
        assertEquals(3, tabs.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(labels[i], ((TextView) tabs.getChildAt(i).findViewById(R.id.tab_label)).getText().toString());
        }
        assertHighlighted(tabs, 0);

        // Clicking the second tab's view switches the host to it and moves the highlight.
        tabs.getChildAt(1).performClick();
        assertEquals(1, main.getCurrentTabIndex());
        assertHighlighted(tabs, 1);
        // The current tab's content is the window of the child activity that the Children shadow
        // builds, and its WebView must have loaded the recovery URL.
        WebView page = main.getTabHost().getCurrentView().findViewById(R.id.web_view);
        assertEquals(ApiConstants.URL_MAIN_RECOVERY, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void secondBackPressWithinFiveSecondsLeaves() {
        // The last press time is static: one from 6 s ago (say, another test's) is too old to count.
        ReflectionHelpers.setStaticField(MainActivity.class, "mFirstBackTime", System.currentTimeMillis() - 6000);
        MainActivity main = tabs();
        // The first press only shows the toast and keeps the activity. The second comes well
        // within five seconds of the first, so it finishes the activity.
        assertFalse(pressBack(main));
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(pressBack(main));
    }
}
