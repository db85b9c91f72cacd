/*
 * Switches the status bar between dark and light icons by trying several mechanisms in order and
 * returning a code for the one that succeeded. MIUI and Meizu hooks are tried by reflection first.
 * Next comes the Android 6.0 light-status-bar flag, and last a generic fallback. Each attempt
 * reports false on failure, so the chain goes on to the next mechanism.
 */
package com.talbetia.repair.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * Returns 0 below KitKat, 1 for MIUI, 2 for Meizu, 3 for the Android 6.0 flag, and 4 for the
     * fallback.
     */
    public static int setStatusBarMode(Activity activity, boolean dark) {
        int flag = 0; // 不支持
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (setMiuiDarkMode(activity, dark)) {
                flag = 1;
            } else if (setMeizuDarkMode(activity, dark)) {
                flag = 2;
            } else if (setMarshmallowDarkMode(activity, dark)) {
                flag = 3;
            } else {
                flag = 4;
                Window window = activity.getWindow();
                // The fallback ignores dark for the visibility flags; dark changes only the status
                // bar color.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Color.rgb(16, 20, 24) is a near-black background, used when dark is false,
                    // while dark true uses light gray; setStatusBarColor exists only from Lollipop
                    // on.
                    int c = dark ? Color.LTGRAY : Color.rgb(16, 20, 24);
                    window.setStatusBarColor(c);
                }
            }
        }
        return flag;
    }


    /**
     * 小米修改状态栏颜色，和判断是不是小米手机
     *
     * @param dark true代表暗色模式,和状态栏背景色为浅色,字体颜色为深灰色,false为正常颜色
     */
    private static boolean setMiuiDarkMode(Activity activity, boolean dark) {
        // The flag value is read from a vendor class at run time; on other systems Class.forName
        // or getMethod throws and the result becomes false.
        boolean result = true;
        Window window = activity.getWindow();
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag;
                Class layoutParams = Class
                        .forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams
                        .getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method setExtraFlags = clazz.getMethod("setExtraFlags",
                        int.class, int.class);
                // setExtraFlags takes a value and a mask: passing the flag as both sets the bit,
                // and passing 0 with the flag as mask clears only that bit.
                if (dark) {
                    //状态栏透明且黑色字体
                    setExtraFlags.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    //清除黑色字体
                    setExtraFlags.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 判断是不是魅族手机
     *
     * @param activity Activity对象
     * @param dark     true代表暗色模式,和状态栏背景色为浅色,字体颜色为深灰色,false为正常颜色
     */
    private static boolean setMeizuDarkMode(Activity activity, boolean dark) {
        boolean result = true;
        Window window = activity.getWindow();
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // Both fields are declared only on Meizu builds; elsewhere getDeclaredField throws
                // NoSuchFieldException and false is returned.
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The icon bit is read from a static field, so null is passed as the instance.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // OR sets the bit and AND with its complement clears it, leaving other meizuFlags
                // bits unchanged.
                if (dark) {
                    meizuFlags.setInt(lp, value | bit);
                } else {
                    meizuFlags.setInt(lp, value & ~bit);
                }
                // Changing the LayoutParams object alone has no effect until it is applied back
                // with setAttributes.
                window.setAttributes(lp);
            } catch (Exception e) {
                result = false;
            }
        } else {
            result = false;
        }

        return result;
    }

    /**
     * Android 6.0 及以上通过 systemUiVisibility 设置状态栏模式
     *
     * @param activity Activity对象
     * @param dark     true代表暗色模式,和状态栏背景色为浅色,字体颜色为深灰色,false为正常颜色
     */
    private static boolean setMarshmallowDarkMode(Activity activity, boolean dark) {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons on a light bar; both branches
            // keep IMMERSIVE and LAYOUT_STABLE, so only the icon color changes.
            int visibility = dark
                    ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    : View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            activity.getWindow().getDecorView()
                    .setSystemUiVisibility(visibility);
            result = true;
        }
        return result;
    }
}
