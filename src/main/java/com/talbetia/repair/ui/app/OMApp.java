/*
 * Application subclass that, in onCreate, creates the single AppData and records the package's
 * version code and name and the screen's pixel size in static fields. Other code reaches these
 * through the static getters and fields.
 */
package com.talbetia.repair.ui.app;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.talbetia.repair.model.entity.UserEntity;

/**
 * 应用入口，持有全局的应用数据、版本号和屏幕尺寸
 */
public class OMApp extends Application {

    /**
     * Both fields are set only in onCreate, so the getters return null before it runs.
     */
    private static OMApp instance;
    private static AppData appData;

    public static int versionCode;
    public static String versionName;

    //屏幕宽高，px
    public static int screenWidth;
    public static int screenHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appData = new AppData();
        // If the package lookup fails, versionCode stays 0 and versionName stays null.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Measured once at startup, so these values are not updated when the screen rotates later.
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static OMApp getInstance() {
        return instance;
    }

    public static AppData getAppData() {
        return appData;
    }

    public void setUser(UserEntity user) {
        // Forwards to AppData, which only keeps the user in memory.
        appData.setUser(user);
    }
}
