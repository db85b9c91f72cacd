package com.talbetia.repair.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talbetia.repair.R;
import com.talbetia.repair.model.entity.AddressEntity;
import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.presenter.AddressPresenter;
import com.talbetia.repair.contract.AddressContract;
import com.talbetia.repair.ui.view.TopBarView;
import com.talbetia.repair.util.JsonUtil;
import com.talbetia.repair.util.LogUtil;
import com.talbetia.repair.util.PrefsCache;

import org.apache.commons.lang3.StringUtils;

public abstract class BaseWebActivity extends BaseActivity implements AddressContract.AddressLoadView {

    /**
     * Matched anywhere in the link, not only as a prefix.
     */
    private static final String OM_PROTOCOL = "om_protocol://";
    /**
     * These request codes tie the address and login screens to the branches in onActivityResult.
     */
    private static final int REQUEST_CODE_ADDRESS = 100;
    private static final int REQUEST_CODE_LOGIN = 101;

    protected WebView webView;
    /**
     * Must be set before setupWebView. It is also the reference origin used by isOwnPage.
     */
    protected String url;
    // the page shown now; its om_protocol:// actions are answered only on the site this screen opened
    private String pageUrl;

    protected void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setDownloadListener(new WebViewDownLoadListener());
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean result = true;
                int index = StringUtils.indexOf(url, OM_PROTOCOL);
                if (index >= 0) {
                    String action = StringUtils.substring(url, index + OM_PROTOCOL.length());
                    LogUtil.info(TAG, "action=" + action);
                    if (StringUtils.isNotEmpty(action)) {
                        if (isOwnPage(pageUrl)) {
                            processJsAction(action);
                        }
                    } else {
                        result = false;
                    }
                } else {
                    dismissLoadingView();
                    view.loadUrl(url);
                }
                return result;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated whenever a load begins, so redirects and navigations move the origin
                // check along with them.
                pageUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoadingView();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, because there is no path that proceeds.
                handler.cancel();
            }

        });

        // loading
        synCookies(url, "token=" + PrefsCache.getString("token"));
        // Dismissed in onPageFinished, or when a plain link is followed.
        showLoadingView();
        // Set before loading so that an action arriving before onPageStarted is checked against
        // the opening url.
        pageUrl = url;
        webView.loadUrl(url);
    }

    private boolean isOwnPage(String page) {
        // Compares scheme and authority exactly. "host:8080" and "host" therefore count as
        // different, while paths and queries are ignored.
        Uri pageUri = Uri.parse(page);
        Uri ownUri = Uri.parse(url);
        return StringUtils.equals(pageUri.getScheme(), ownUri.getScheme())
                && StringUtils.equals(pageUri.getAuthority(), ownUri.getAuthority());
    }

    /**
     * Actions are matched as exact strings, and unknown ones are ignored. The token is read fresh
     * from PrefsCache on every call. A user who is not logged in gets an empty user JSON. The
     * address result arrives later through onAddressLoadSuccess.
     */
    protected void processJsAction(String action) {
        LogUtil.info(TAG, "action=" + action);
        if (StringUtils.equals(action, "getUserInfo")) {
            // user info
            UserEntity userInfo = getLoginUser();
            String result = userInfo != null ? JsonUtil.toJson(userInfo) : "";
            webView.loadUrl(String.format("javascript:setUserInfo('%s', '%s')", escapeJs(result),
                    escapeJs(PrefsCache.getString("token"))));
        } else if (StringUtils.equals(action, "getToken")) {
            // token
            String token = PrefsCache.getString("token");
            webView.loadUrl(String.format("javascript:setToken('%s')", escapeJs(token)));
        } else if (StringUtils.equals(action, "getAddressInfo")) {
            // address
            AddressPresenter presenter = new AddressPresenter(this, this);
            presenter.loadAddress();
        } else if (StringUtils.equals(action, "editAddressInfo")) {
            // edit address
            launch(AddressActivity.class, REQUEST_CODE_ADDRESS);
        } else if (StringUtils.equals(action, "hideNavigation")) {
            // hide top bar
            showOrHideTopBar(false);
        } else if (StringUtils.equals(action, "showNavigation")) {
            // show top bar
            showOrHideTopBar(true);
        } else if (StringUtils.equals(action, "showBackButton")) {
            // show back
            showOrHideBack(true);
        } else if (StringUtils.equals(action, "hideBackButton")) {
            // hide back
            showOrHideBack(false);
        } else if (StringUtils.equals(action, "login")) {
            // login
            UserEntity user = getLoginUser();
            if (user != null) {
                webView.loadUrl(String.format("javascript:setUserInfo('%s', '%s')", escapeJs(JsonUtil.toJson(user)),
                        escapeJs(PrefsCache.getString("token"))));
            } else {
                launch(LoginActivity.class, REQUEST_CODE_LOGIN);
            }
        }
    }

    // escape a value so it stays inside a single-quoted JavaScript string
    private static String escapeJs(String value) {
        // Backslashes are doubled before quotes are escaped, so the escapes added for quotes are
        // not doubled again. For example, it's becomes it\'s and a\b becomes a\\b. A null value
        // passes through, and String.format writes it as the text null.
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    private void showOrHideTopBar(boolean show) {
        View topBar = findViewById(R.id.top_bar);
        if (topBar != null) {
            topBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showOrHideBack(boolean show) {
        // Uses the same top_bar view as showOrHideTopBar. The back icon is changed only when that
        // view is a TopBarView.
        View back = findViewById(R.id.top_bar);
        if (back != null && back instanceof TopBarView) {
            TopBarView topBarView = (TopBarView) back;
            if (show) {
                topBarView.setBackIcon(R.drawable.back_selector);
                // When shown, the left icon calls onBack. When hidden, the icon is blanked and its
                // listener removed, so tapping it does nothing.
                findViewById(R.id.iv_top_bar_left).setOnClickListener(clickListener);
            } else {
                topBarView.setBackIcon(R.drawable.blank);
                findViewById(R.id.iv_top_bar_left).setOnClickListener(null);
            }
        }
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // back
            onBack();
        }
    };

    // backPressed
    protected void onBack() {
        // Walks back through the WebView history first, and closes the screen only when no history
        // is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }


    private class WebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // The page never downloads files itself. Each download URL is handed to whatever app
            // views it.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }

    }


    private void synCookies(String url, String cookies) {
        // The sync manager is created before the cookie manager is used, and sync() then flushes
        // the cookie.
        CookieSyncManager.createInstance(this);
        CookieManager cm = CookieManager.getInstance();
        cm.setAcceptCookie(true);
        cm.setCookie(url, cookies);
        CookieSyncManager.getInstance().sync();
    }


    /**
     * 生成父view
     *
     * @return parentView
     */
    protected abstract ViewGroup buildParentView();

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The WebView is detached from the parent the subclass supplies and emptied before
            // destroy(). All of this runs before the base class's teardown.
            ViewGroup viewGroup = buildParentView();
            if (viewGroup != null) {
                viewGroup.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public void onAddressLoadSuccess(AddressEntity entity) {
        // A null entity means there is no saved address, so the user is sent to pick one. That
        // choice comes back under REQUEST_CODE_ADDRESS.
        if (entity != null) {
            // set address
            webView.loadUrl(String.format("javascript:setAddressInfo('%s')", escapeJs(JsonUtil.toJson(entity))));
        } else {
            launch(AddressActivity.class, REQUEST_CODE_ADDRESS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results reach the page. The address is read from the "AddressInfo" extra,
        // while login success is judged by reading the stored user again, not from data.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_ADDRESS && data != null) {
                // pick address result
                AddressEntity addressInfo = (AddressEntity) data.getSerializableExtra("AddressInfo");
                if (addressInfo != null) {
                    webView.loadUrl(String.format("javascript:setAddressInfo('%s')", escapeJs(JsonUtil.toJson(addressInfo))));
                }
            } else if (requestCode == REQUEST_CODE_LOGIN) {
                // if login success
                UserEntity user = getLoginUser();
                if (user != null) {
                    webView.loadUrl(String.format("javascript:setUserInfo('%s', '%s')", escapeJs(JsonUtil.toJson(user)),
                            escapeJs(PrefsCache.getString("token"))));
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and follows the same rule as onBack. Other keys return
        // false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return false;
    }
}
