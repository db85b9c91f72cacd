/*
 * Splash screen that shows the app version and, half a second later, opens the guide on first
 * launch or the main screen afterward, then finishes itself. Started with the ExitApp extra, it
 * finishes before showing anything.
 */
package com.talbetia.repair.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talbetia.repair.R;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.PrefsCache;

public class WelcomeActivity extends BaseActivity {
    /**
     * Any message triggers navigation; the what value is not checked.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // left with back during the splash: no main page
            if (!isFinishing()) {
                gotoMainPage();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // VersionActivity leaves the app through here after a failed forced update
        if (getIntent().getBooleanExtra("ExitApp", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);

        setText(R.id.tv_app_version, String.format("Version V%s", OMApp.versionName));
        // 500 ms is the splash duration.
        handler.sendEmptyMessageDelayed(10, 500);
    }

    /**
     * 跳转主界面，首次启动先进入引导页
     */
    public void gotoMainPage(){
        // An unset "app_guide" flag counts as false and leads to GuideActivity. finish then keeps
        // Back from returning to the splash.
        launch(PrefsCache.getBoolean("app_guide") ? MainActivity.class : GuideActivity.class);
        finish();
    }
}
