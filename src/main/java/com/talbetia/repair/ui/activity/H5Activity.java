/*
 * Shows a web page under a top bar. showH5 packs the title and address into the Intent as "Title"
 * and "Url". onCreate inflates the layout and binds views with ButterKnife, then setupView reads
 * both extras, fills the inherited url and webView fields, and calls setupWebView.
 */
package com.talbetia.repair.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.ButterKnife;

import com.talbetia.repair.R;
import com.talbetia.repair.ui.view.TopBarView;

/**
 * 网页界面：顶部标题栏加网页，标题和地址由启动时的参数给出
 */
public class H5Activity extends BaseWebActivity {

    /**
     * 打开网页
     *
     * @param activity 当前界面
     * @param title    标题
     * @param url      网页地址
     */
    public static void showH5(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, H5Activity.class);
        // These keys must match the ones setupView reads. A mismatch gives a null title and a null
        // url.
        intent.putExtra("Title", title);
        intent.putExtra("Url", url);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5);
        // Binds the iv_top_bar_left click (H5Activity_ViewBinding) to onClick.
        ButterKnife.bind(this);
        setupView();
    }

    private void setupView() {
        TopBarView topBar = findViewById(R.id.top_bar);
        topBar.setTitle(getIntent().getStringExtra("Title"));

        // Both fields, inherited from BaseWebActivity, are filled before setupWebView runs.
        url = getIntent().getStringExtra("Url");
        webView = findViewById(R.id.web_view);
        setupWebView();
    }

    /**
     * 返回：网页能后退时后退，否则关闭界面
     */
    void onClick() {
        onBack();
    }

    @Override
    protected ViewGroup buildParentView() {
        // Gives BaseWebActivity the h5_layout_parent container from this screen's layout.
        return findViewById(R.id.h5_layout_parent);
    }
}
