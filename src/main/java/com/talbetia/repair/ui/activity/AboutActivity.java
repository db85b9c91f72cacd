/*
 * Shows the installed app version and, once a server version arrives, either an underlined update
 * prompt or a gray "already latest" label. onCreate binds the views, writes the local version,
 * then asks a VersionPresenter to load. The result comes back through onVersionLoadSuccess, which
 * stores the entity that the later update click depends on. One onClick switch handles taps on the
 * app icon, the server-version label, the protocol link and the back arrow. Every fifth icon tap
 * opens a bundled test page.
 */
package com.talbetia.repair.ui.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbetia.repair.R;
import com.talbetia.repair.contract.VersionContract;
import com.talbetia.repair.model.entity.VersionEntity;
import com.talbetia.repair.presenter.VersionPresenter;
import com.talbetia.repair.ui.app.OMApp;

public class AboutActivity extends BaseActivity implements VersionContract.VersionView {

    @BindView(R.id.tv_version_local)
    TextView tvLocalVersion;
    @BindView(R.id.tv_version_server)
    TextView tvServiceVersion;

    /**
     * Last entity reported by the presenter. It stays null until a load succeeds, so tapping the
     * server label before then does nothing.
     */
    private VersionEntity version;
    /**
     * Counts icon taps since the last reset. It goes back to zero on the fifth tap, so the test
     * page opens on taps 5, 10, 15 and so on.
     */
    private int tapCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Binding has to come before setupView, because the bound TextView fields are null until
        // this call.
        ButterKnife.bind(this);

        setupView();
        // The activity is passed as both constructor arguments, and results come back through
        // onVersionLoadSuccess.
        VersionPresenter versionPresenter = new VersionPresenter(this, this);
        versionPresenter.loadVersion();
    }

    private void setupView() {
        tvLocalVersion.setText(OMApp.versionName);
        // tv_protocol is not a bound field, so it is looked up directly before being underlined.
        TextView tvProtocol = findViewById(R.id.tv_protocol);
        setUnderline(tvProtocol);
    }

    @OnClick({R.id.iv_icon, R.id.tv_version_server, R.id.tv_protocol, R.id.iv_top_bar_left})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_icon:
                ++tapCount;
                // Taps 1 to 4 only increment the count; tap 5 matches, opens the page and resets.
                if (tapCount == 5){
                        H5Activity.showH5(this, "H5 Test", "file:///android_asset/h5/test.html");
                        tapCount = 0;
                }
                break;
            case R.id.tv_version_server:
                versionUpdate();
                break;
            case R.id.tv_protocol:
                String protocol = "https://www.repair-agreement.example/1/agreementh.html";
                H5Activity.showH5(this, "用户协议", protocol);
                break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            default:
                break;
        }
    }

    private void versionUpdate() {
        // The update screen opens only when a server version is loaded and its code is greater
        // than the installed one. For example, server 12 against installed 11 opens it, while 11
        // against 11 does nothing.
        if (version != null && version.getVersionCode() > OMApp.versionCode)
            VersionActivity.showVersionUpdate(this, version, "知道了");
    }

    private void updateVersionUI(VersionEntity version) {
        if (version != null) {
            // The entity is stored before the comparison, so versionUpdate can check it whichever
            // branch runs below.
            this.version = version;
            int versionCode = version.getVersionCode();
            // A newer server code makes the label an underlined update offer; an equal or older
            // code shows the "latest" text in gray.
            if (OMApp.versionCode < versionCode) {
                setUnderline(tvServiceVersion);
                tvServiceVersion.setText(String.format("更新到最新%s版本", version.getVersionName()));
            } else {
                tvServiceVersion.setText("当前已经是最新版本");
                tvServiceVersion.setTextColor(
                        ContextCompat.getColor(this, R.color.text_gray));
            }
        }
    }

    @Override
    public void onVersionLoadSuccess(VersionEntity version) {
        updateVersionUI(version);
    }
}
