/*
 * Shared base for the app's screens, with lifecycle setup and common helpers. onCreate sets the
 * status bar mode and locks the screen to portrait, and onResume and onPause report the screen to
 * MobclickAgent. The login helpers read the user from OMApp's app data. A loading dialog is
 * created once and then reused across show and dismiss calls. Permission requests go through
 * AndPermission or the platform callback, and both paths end in the onPermissionsResult hook that
 * subclasses override. onDestroy removes the screen from the app's activity stack and tears down
 * the dialog and input-method views.
 */
package com.talbetia.repair.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetia.repair.ui.dialog.LoadingDialog;
import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.ImeViewCleaner;
import com.talbetia.repair.util.StatusBarUtil;
import com.talbetia.repair.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 *
 * 基础类
 * 提供基础方法及参数
 *
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Taken from the runtime class, so each subclass logs under its own simple name rather than
     * "BaseActivity".
     */
    protected String TAG = getClass().getSimpleName();

    //加载等待动画
    private LoadingDialog mProgressDialog;

    //请求默认相关参数
    protected int pageIndex = 0;
    /**
     * Default first page and page size for paged requests made by subclasses.
     */
    protected int pageSize = 10;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置默认状态栏
        StatusBarUtil.setStatusBarMode(this, true);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 获取用户ID
     *
     * @return 用户ID（不叫 getUserId：Robolectric 的 android-all 里 Context 有同名的 public int 方法）
     */
    protected long getLoginUserId() {
        // Reads the id straight from the shared app data, with no check that anyone is logged in.
        return OMApp.getAppData().getUserId();
    }

    /**
     * 判断是否已登录
     */
    protected boolean isLogin() {
        // Login state is decided by whether a user object is present, not by the user id.
        return getLoginUser() != null;
    }

    /**
     * 获取登录用户
     */
    protected UserEntity getLoginUser() {
        return OMApp.getAppData().getLoginUser();
    }

    protected void showToast(String msg) {
        ToastUtil.show(msg);
    }

    protected void launch(Class clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * The started screen's result comes back to onActivityResult with this requestCode.
     */
    protected void launch(Class clazz, int requestCode) {
        startActivityForResult(new Intent(this, clazz), requestCode);
    }

    protected void showUmengChannel() {
        try {
            String umengChannel = getPackageManager()
                    .getApplicationInfo(getPackageName(),
                            PackageManager.GET_META_DATA)
                    .metaData.getString("UMENG_CHANNEL");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 展示等待动画
     */
    public void showLoadingView() {
        // Built lazily on first use and kept for later calls. Back can cancel it, but a touch
        // outside cannot.
        if (null == mProgressDialog) {
            mProgressDialog = new LoadingDialog(this);
            mProgressDialog.setCancelable(true);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        // A second call while the dialog is already visible does nothing, so callers may call this
        // freely.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 隐藏等待动画
     */
    public void dismissLoadingView() {
        // Skipped while the screen is finishing, because onDestroy dismisses the dialog itself.
        if (!isFinishing()) {
            if (null != mProgressDialog && mProgressDialog.isShowing()) {
                mProgressDialog.cancel();
            }
        }
    }

    /**
     * 显示提示信息
     */
    public void showMessage(String message) {
        ToastUtil.show(message);
    }

    /**
     * 申请权限
     *
     * @param requestCode 请求码
     * @param permissions 权限
     */
    protected void requestPermissions(final int requestCode, String... permissions) {
        // Only a grant reaches onPermissionsResult, with true. A denial shows a toast and opens
        // the permission settings page, and never reports false. The rationale step shows nothing
        // and continues the request at once.
        AndPermission.with(this)
                .permission(permissions)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        ToastUtil.show("请允许请求权限");
                        AndPermission.permissionSetting(BaseActivity.this).execute();
                    }
                })
                .rationale(new Rationale<List<String>>() {
                    @Override
                    public void showRationale(Context context, List<String> permissions, RequestExecutor executor) {
                        executor.execute();
                    }
                })
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        onPermissionsResult(requestCode, true);
                    }
                })
                .start();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        // Codes of 100 and above are answered here, and only the first result is checked. For
        // example, code 100 with results {GRANTED, DENIED} reports true. An empty or null array
        // reports false. Lower codes go to the superclass.
        if (requestCode >= 100) {
            if (grantResults != null && grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onPermissionsResult(requestCode, true);
            } else {
                onPermissionsResult(requestCode, false);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 请求权限回调
     *
     * @param requestCode 请求码
     * @param granted     是否授权
     */
    protected void onPermissionsResult(int requestCode, boolean granted) {

    }

    /**
     * 显示权限提示信息
     */
    protected void showPermissionRationaleDialog() {

    }

    /**
     * 显示app详情界面
     */
    protected void showAppDetailActivity() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The two branches cover every API level. GINGERBREAD and later open the details screen
        // through a package: URI. FROYO and earlier target the settings app's InstalledAppDetails
        // class with the package name passed as an extra.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    getPackageName());
        }
        startActivity(intent);
    }


    /**
     * 显示软键盘
     */
    protected void showSoftInput(EditText v) {
        // The view is made focusable and focused before the keyboard is forced open. The window
        // mode keeps the keyboard visible after that.
        if (v != null) {
            v.setFocusable(true);
            v.setFocusableInTouchMode(true);
            v.requestFocus();
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
        }
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftInput(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // Hides the keyboard for the window that owns the given view.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * 给控件下划线
     */
    public void setUnderline(TextView tv) {
        // setFlags replaces the whole flag set, so this removes any earlier strike-through or
        // anti-alias flag. That is why anti-aliasing is turned back on right after.
        tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }

    /**
     * 控件添加删除线
     */
    public void setDeleteLine(TextView tv) {
        // Like setUnderline, this replaces all paint flags. Calling both leaves only the one
        // called last.
        tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tv.getPaint().setAntiAlias(true);
    }

    /**
     * 设置文字
     *
     * @param id    控件ID
     * @param value 文本内容
     * @return 控件
     */
    public TextView setText(final int id, final String value) {
        return setText(id, value, false);
    }

    /**
     * 设置文字
     *
     * @param id    控件ID
     * @param value 文本内容
     * @param isHTML 是否使用Html
     * @return 控件
     */
    public TextView setText(final int id, final String value, boolean isHTML) {
        // Returns null when the id is not found or is not a TextView, so callers must check the
        // result before using it.
        View v = findViewById(id);
        if (v != null && v instanceof TextView) {
            if (isHTML) {
                ((TextView) v).setText(Html.fromHtml(value));
            } else {
                ((TextView) v).setText(value);
            }
            return (TextView) v;
        }
        return null;
    }

    /**
     * 设置图片
     *
     * @param viewId     控件id
     * @param resourceId 图片resId
     */
    public void setImageResource(int viewId, int resourceId) {
        View view = findViewById(viewId);
        // A missing view or one that is not an ImageView is ignored without any error.
        if (view != null && view instanceof ImageView) {
            ((ImageView) view).setImageResource(resourceId);
        }
    }

    /**
     * 获取颜色值
     *
     * @param resId 资源ID
     * @return 颜色整型值
     */
    public int getIntColor(int resId) {
        return ContextCompat.getColor(this, resId);
    }


    /**
     * 是否有写文件权限
     *
     * @return true if has permission
     */
    public boolean canWriteFile() {
        // Checked against the application instance rather than this activity.
        return AndPermission.hasPermissions(OMApp.getInstance(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The activity stack is keyed by simple class name, so this removes the entry for this
        // class's name.
        OMApp.getAppData().getActivityStack().removeActivity(this.getClass().getSimpleName());
        if (null != mProgressDialog && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        try {
            // Any failure here is swallowed so that destruction always completes.
            ImeViewCleaner.clearImeViews(this);
        } catch (Exception e) {
            // ignore this exception
        }
    }
}
