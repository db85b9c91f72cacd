/*
 * Shows a dialog-style screen offering an app update described by a VersionEntity from the intent,
 * and drives the download and install. Update asks for storage permission and deletes an old data
 * folder. Once permission is granted, it starts DownloadService and disables the button. EventBus
 * string and DataEvent messages then report progress, error or finish on the main thread. Progress
 * moves the seek bar and a percent label, finish opens the system installer, and an error closes
 * the screen. For a forced update, cancel is hidden, Back does nothing, and a failed download or a
 * missing apk sends the app to WelcomeActivity with ExitApp so that it closes.
 */
package com.talbetia.repair.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbetia.repair.R;
import com.talbetia.repair.event.AppEvent;
import com.talbetia.repair.event.DataEvent;
import com.talbetia.repair.model.entity.VersionEntity;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.ui.service.DownloadService;
import com.talbetia.repair.util.DisplayUtil;
import com.talbetia.repair.util.FileUtil;
import com.talbetia.repair.util.PrefsCache;
import com.talbetia.repair.util.ToastUtil;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VersionActivity extends BaseDialogActivity {

    /**
     * 显示版本更新
     */
    public static void showVersionUpdate(Activity context, VersionEntity version) {
        // Supplies the default cancel label, which reads "ignore this version".
        showVersionUpdate(context, version, "忽略此版本");
    }

    /**
     * 显示版本更新
     */
    public static void showVersionUpdate(Activity context, VersionEntity version, String cancelText) {
        // The entity travels as a Serializable extra. The keys "Version" and "CancelText" must
        // match the reads in initData.
        Intent intent = new Intent(context, VersionActivity.class);
        intent.putExtra("Version", version);
        intent.putExtra("CancelText", cancelText);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_version_content)
    TextView tvVersionContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_update)
    Button btnUpdate;
    @BindView(R.id.seek_bar_progress)
    SeekBar seekBar;
    @BindView(R.id.tv_download_progress)
    TextView tvProgress;
    private String mCancelText;
    private VersionEntity mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so download events reach the screen for
        // its whole life.
        EventBus.getDefault().register(this);
        initData();
    }


    private void initData() {
        VersionEntity version = (VersionEntity) getIntent().getSerializableExtra("Version");
        // Without a version there is nothing to show, so the screen closes at once.
        if (version == null) {
            finish();
            return;
        }
        mCancelText = getIntent().getStringExtra("CancelText");
        // A null or empty extra keeps the layout's own cancel label.
        if (StringUtils.isNotEmpty(mCancelText)) {
            setText(R.id.tv_cancel, mCancelText);
        }

        mVersion = version;
        // A forced update hides cancel and restyles the update button, since it is now the only
        // button.
        if (version.isForceUpdate()) {
            tvCancel.setVisibility(View.GONE);
            btnUpdate.setBackgroundResource(R.drawable.btn_main_fill_bottom_selector);
        }
        // Builds text such as "MyApp 2.1 新特性：" from the app_name string and the version name.
        tvVersionName.setText(String.format("%s %s 新特性：", getString(R.string.app_name), version.getVersionName()));

        String versionContent = version.getContent();
        // Content holding a closing tag such as "</p>" is rendered through Html.fromHtml. Anything
        // else, including null, is shown as plain text, so a lone "<" does not switch to HTML.
        if (StringUtils.contains(versionContent, "</")) {
            tvVersionContent.setText(Html.fromHtml(versionContent));
        } else {
            tvVersionContent.setText(versionContent);
        }

        //seekBar禁止拖拽
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming every touch means the bar moves only through updateProgress.
                return true;
            }
        });
    }


    @OnClick({R.id.tv_cancel, R.id.tv_update})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                if (mVersion != null) {
                    //标记过取消过更新
                    PrefsCache.putBoolean("version_show_" + mVersion.getVersionCode(), true);
                }
                finish();
                break;
            case R.id.tv_update:
                // Request code 200 is matched in onPermissionsResult, and the download starts
                // there, not here.
                requestPermissions(200, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE});
                //下载前清理旧文件
                FileUtil.deleteFile(new File(String.format("%s/%s", Environment.getExternalStorageDirectory(), "om/data")));
                break;
        }
    }


    @Override
    protected void onPermissionsResult(int requestCode, boolean granted) {
        super.onPermissionsResult(requestCode, granted);
        // Results for other request codes go only to the base class.
        if (requestCode == 200) {
            if (granted) {
                //有存储权限，开始下载
                downLoadApk();
                // Disabling the button stops repeated taps from starting a second download.
                btnUpdate.setEnabled(false);
            } else {
                ToastUtil.show("请请允许存储权限请求");
            }
        }
    }

    /**
     * 下载apk
     */
    private void downLoadApk() {
        // The target path is keyed by version code, and installApk reads the same path, so the two
        // calls must stay in step.
        DownloadService.startDownload(OMApp.getInstance(), mVersion.getUrl(), FileUtil.getApkPath(mVersion.getVersionCode()));
    }

    /**
     * 安装apk,7.0以上使用fileProvider
     */
    private void installApk() {
        File file = new File(FileUtil.getApkPath(mVersion.getVersionCode()));
        // For an optional update the screen simply stays open after the toast. For a forced one,
        // checkExitApp closes the app.
        if (!file.exists()) {
            ToastUtil.show("apk不存在");
            checkExitApp();
            return;
        }

        //安装apk
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus ".provider". getUriForFile throws unless a
            // FileProvider is declared for exactly that authority and its paths cover this file.
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName()+".provider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // The read grant lets the installer open the content URI. Before Android N, a plain
            // file URI is passed instead.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        //禁止返回
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 下载完成后，跳转安装界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String action) {
        // StringUtils.equals is null-safe, so a null action matches neither branch and is ignored.
        if (StringUtils.equals(action, AppEvent.EVENT_DOWNLOAD_ERROR)) {
            ToastUtil.show("下载失败");
            // checkExitApp acts only for forced updates. An optional update just closes this
            // screen.
            checkExitApp();
            finish();
        } else if (StringUtils.equals(action, AppEvent.EVENT_DOWNLOAD_FINISH)) {
            // The screen stays open behind the installer.
            installApk();
        }
    }

    /**
     * 检测是否退出app
     */
    private void checkExitApp() {
        if (mVersion != null && mVersion.isForceUpdate()) {
            //退出app
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("ExitApp", true);
            startActivity(intent);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataEvent event) {
        if (event == null) return;
        if (StringUtils.equals(event.key, AppEvent.EVENT_DOWNLOAD_ING)) {
            // Payloads of other types under the same key are ignored.
            if (event.data != null && event.data instanceof Integer) {
                updateProgress((Integer) event.data);
            }
        }
    }

    /**
     * 更新下载进度
     */
    private void updateProgress(int progress) {
        seekBar.setProgress(progress);
        seekBar.setVisibility(View.VISIBLE);

        // The label is placed by this arithmetic. With seekWidth 800 and width 48, progress 3
        // gives offset 24, which is below 48 and becomes 72. Progress 50 gives 400. Progress 98
        // gives 784, which is clamped to 752. Division is integer.
        int width = DisplayUtil.dp2px(16.0F);
        int seekWidth = OMApp.screenWidth - DisplayUtil.dp2px(64.0F) * 2;

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvProgress.getLayoutParams();
        int offset = (seekWidth * progress / 100);
        if (offset < width) {
            offset += width;
        } else if (offset > seekWidth - width) {
            offset = seekWidth - width;
        }
        // The margin only grows, so the label never slides back, even when a lower progress value
        // arrives later.
        if (offset > params.leftMargin) {
            params.leftMargin = offset;
        }
        tvProgress.setText(progress + "%");
        tvProgress.setVisibility(View.VISIBLE);
    }
}
