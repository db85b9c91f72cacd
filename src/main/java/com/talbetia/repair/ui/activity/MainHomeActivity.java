package com.talbetia.repair.ui.activity;

import android.Manifest;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.talbetia.repair.R;
import com.talbetia.repair.model.entity.VersionEntity;
import com.talbetia.repair.contract.VersionContract;
import com.talbetia.repair.presenter.VersionPresenter;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.PrefsCache;

public class MainHomeActivity extends BaseWebActivity implements VersionContract.VersionView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_home);
        ButterKnife.bind(this);
        setupView();
        initApp();
    }

    private void setupView() {
        // Both fields, inherited from BaseWebActivity, are filled before setupWebView runs.
        url = "https://www.shop.example/app/indexh.html";
        webView = findViewById(R.id.web_view);
        setupWebView();
    }

    @Override
    protected ViewGroup buildParentView() {
        return findViewById(R.id.h5_layout_parent);
    }

    private void initApp() {
        new VersionPresenter(this, this).loadVersion();
    }

    @Override
    public void onVersionLoadSuccess(VersionEntity newVersion) {
        // The update screen opens only when the returned code is strictly greater than
        // OMApp.versionCode and was not ignored ("version_show_<code>", stored by the dialog's
        // cancel). A null, equal or ignored version shows nothing. The storage permission is
        // requested only after a successful load, in every such case.
        if (newVersion != null && newVersion.getVersionCode() > OMApp.versionCode
                && !PrefsCache.getBoolean("version_show_" + newVersion.getVersionCode())) {
            VersionActivity.showVersionUpdate(this, newVersion);
        }
        requestPermissions(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
}
