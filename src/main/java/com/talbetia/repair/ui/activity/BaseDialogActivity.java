package com.talbetia.repair.ui.activity;

import android.os.Bundle;

/**
 * 对话框样式的界面基类（对话框主题由清单文件给出，如 VersionActivity 的 DialogTheme）
 */
public class BaseDialogActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside the dialog does not close it.
        setFinishOnTouchOutside(false);
    }
}
