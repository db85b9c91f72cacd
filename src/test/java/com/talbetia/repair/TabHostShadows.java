package com.talbetia.repair;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.widget.TabHost;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabHost shadow keeps the tabs out of the TabWidget and starts no tab activity. With
 * these (@Config(shadows = {TabHostShadows.Host.class, TabHostShadows.Spec.class,
 * TabHostShadows.Tabs.class, TabHostShadows.Children.class})) MainActivity's TabHost runs its own
 * code and each tab's activity is built by Robolectric.
 */
public final class TabHostShadows {

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(android.app.TabActivity.class)
    public static class Tabs extends ShadowActivity {
    }

    @Implements(LocalActivityManager.class)
    public static class Children {
        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get().getWindow();
        }
    }
}
