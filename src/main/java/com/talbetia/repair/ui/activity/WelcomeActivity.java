package com.talbetia.repair.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.talbetia.repair.R;
import com.talbetia.repair.ui.app.OMApp;

public class WelcomeActivity extends BaseActivity {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            gotoMainPage();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        setText(R.id.tv_app_version, String.format("Version V%s", OMApp.versionName));
        handler.sendEmptyMessageDelayed(10, 500);
    }

    /**
     * 跳转主界面
     */
    public void gotoMainPage(){
        launch(MainActivity.class);
        finish();
    }
}
