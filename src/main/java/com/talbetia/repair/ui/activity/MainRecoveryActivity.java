/*
 * Shows a fixed web page inside this tab. It puts ApiConstants.URL_MAIN_RECOVERY into the url
 * field inherited from BaseWebActivity, finds the web view, and calls setupWebView.
 */
package com.talbetia.repair.ui.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.talbetia.repair.R;
import com.talbetia.repair.model.api.ApiConstants;

/**
 * 回收（MainActivity的第二个tab），显示回收价网页
 */
public class MainRecoveryActivity extends BaseWebActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_recovery);
        setupView();
    }

    private void setupView() {
        // Both fields, inherited from BaseWebActivity, are filled before setupWebView runs.
        url = ApiConstants.URL_MAIN_RECOVERY;
        webView = findViewById(R.id.web_view);
        setupWebView();
    }

    @Override
    protected ViewGroup buildParentView() {
        // Gives BaseWebActivity the same h5_layout_parent container that H5Activity uses.
        return findViewById(R.id.h5_layout_parent);
    }
}
