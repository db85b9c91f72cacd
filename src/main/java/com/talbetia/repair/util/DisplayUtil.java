/*
 * Converts dp to pixels and reads screen and navigation-bar sizes from the application instance's
 * resources. Navigation-bar detection compares the display's real height with its usable height.
 * The result is stored in PrefsCache, so the measurement runs only while the key is absent, and
 * later calls reuse the stored answer.
 */
package com.talbetia.repair.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.talbetia.repair.ui.app.OMApp;

import java.lang.reflect.Method;

public class DisplayUtil {

    /**
     * dp转化为px
     */
    public static int dp2px(float dpValue) {
        return dp2px(OMApp.getInstance(), dpValue);
    }

    /**
     * dp转化为px
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 10dp gives
        // 27.5 + 0.5 = 28.0, which becomes 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * @return 屏幕宽度，px
     */
    public static int getScreenWidth() {
        DisplayMetrics metrics = OMApp.getInstance().getApplicationContext().getResources()
                .getDisplayMetrics();
        return metrics.widthPixels;
    }

    /**
     * @return px
     */
    public static int getNavigationBarHeight() {
        // Returns 0 unless hasNavigationBar is true and the framework declares
        // config_showNavigationBar; only that resource's id is checked, not its value.
        int result = 0;
        Context context = OMApp.getInstance();
        if (hasNavigationBar(context)) {
            int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (id != 0) {
                int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                result = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        return result;
    }

    /**
     * hasKey is checked instead of getBoolean alone because getBoolean returns false for a missing
     * key, which could not be told apart from a stored false.
     */
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar;
        final String key = "key_has_navigation_bar";
        if (PrefsCache.hasKey(key)) {
            hasNavigationBar = PrefsCache.getBoolean(key);
        } else {
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);

            int realHeight = 0;

            int displayHeight = windowManager.getDefaultDisplay().getHeight();

            // include navigation bar
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            try {
                @SuppressWarnings("rawtypes")
                Class c = Class.forName("android.view.Display");
                @SuppressWarnings("unchecked")
                Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
                // getRealMetrics is called by reflection; if the call throws, realHeight stays 0,
                // so the comparison below yields false and that false is cached.
                method.invoke(display, displayMetrics);
                realHeight = displayMetrics.heightPixels;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The real height includes the navigation bar and the default height does not; for
            // example, 2340 real against 2210 usable means a bar is present.
            if (realHeight > displayHeight) {
                hasNavigationBar = true;
            } else {
                hasNavigationBar = false;
            }
            PrefsCache.putBoolean(key, hasNavigationBar);
        }

        return hasNavigationBar;
    }

    /**
     * @return 获取屏幕高度，包括statusBar，navigationBar
     */
    public static int getFullScreenHeight() {
        return OMApp.screenHeight + getNavigationBarHeight();
    }
}
