/*
 * Handles sign-in by phone and SMS code, by phone and password, or through WeChat authorization.
 * Clicks reach onClick, which dispatches by view id to helpers. The phone paths strip spaces from
 * the formatted number and validate it before calling the AccountPresenter, whose results come
 * back through this activity's contract callbacks. isLoginByCode decides which input panel is
 * visible and which field login requires. The WeChat path fetches platform info through UMShareAPI
 * and forwards the returned map to the presenter. onActivityResult handles a phone returned from
 * registration, then passes results on to that API once it exists.
 */
package com.talbetia.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbetia.repair.R;
import com.talbetia.repair.event.AppEvent;
import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.contract.AccountContract;
import com.talbetia.repair.presenter.AccountPresenter;
import com.talbetia.repair.ui.other.BankCardTextWatcher;
import com.talbetia.repair.ui.view.TimedButton;
import com.talbetia.repair.util.PhoneValidator;
import com.talbetia.repair.util.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements
        AccountContract.TakeCodeView, AccountContract.LoginView {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_code)
    TimedButton btnCode;
    @BindView(R.id.layout_code)
    View layoutCode;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.tv_login_type)
    TextView tvLoginType;

    protected AccountContract loginPresenter;

    private static final int REQUEST_CODE_REGISTER = 101;

    /**
     * True means code mode. changeLoginType flips it together with the visible panel and the
     * label.
     */
    private boolean isLoginByCode = true;

    private UMShareAPI mShareAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Created after binding, with this activity passed as both constructor arguments.
        loginPresenter = new AccountPresenter(this, this);
        setupView();
    }

    private void setupView() {
        // Every read of editPhone below passes the trimmed text and ' ' to StringUtils.remove
        // before PhoneValidator. Keep those reads in step with what this watcher writes into the
        // field.
        editPhone.addTextChangedListener(new BankCardTextWatcher(editPhone));
    }

    @OnClick({R.id.iv_top_bar_left, R.id.btn_code, R.id.btn_login,
            R.id.tv_login_type, R.id.tv_register, R.id.iv_login_wechat})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.btn_code:
                takeValidateCode();
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.tv_login_type:
                changeLoginType();
                break;
            case R.id.tv_register:
                // The request code lets onActivityResult recognize the registration result and
                // prefill the phone.
                launch(RegisterActivity.class, REQUEST_CODE_REGISTER);
                break;
            case R.id.iv_login_wechat:
                loginThird();
                break;
        }
    }

    private void takeValidateCode() {
        // Example: "138 1234 5678" becomes "13812345678" before validation. An invalid number only
        // shows a toast.
        String phone = StringUtils.remove(editPhone.getText().toString().trim(), ' ');
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("请输入正确的电话号码");
            return;
        }

        // The button is not disabled here; only onTakeCodeSuccess starts the countdown.
        loginPresenter.sendVerifyCode(phone);
    }

    /**
     * The label always names the other mode, the one a tap switches to.
     */
    private void changeLoginType() {
        isLoginByCode = !isLoginByCode;
        if (isLoginByCode) {
            layoutCode.setVisibility(View.VISIBLE);
            editPassword.setVisibility(View.GONE);
            tvLoginType.setText("密码登录");
        } else {
            layoutCode.setVisibility(View.GONE);
            editPassword.setVisibility(View.VISIBLE);
            tvLoginType.setText("验证码登录");
        }
    }

    /**
     * Password and code are both read and passed whatever the mode. Only the field for the current
     * mode must pass the StringUtils.isEmpty check.
     */
    private void login() {
        String phone = StringUtils.remove(editPhone.getText().toString().trim(), ' ');
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("请输入正确的电话号码");
            return;
        }

        String password = editPassword.getText().toString().trim();
        String code = editCode.getText().toString().trim();
        // Example: in code mode an empty password is accepted, but an empty code shows a toast and
        // stops.
        if (isLoginByCode) {
            if (StringUtils.isEmpty(code)) {
                ToastUtil.show("请输入验证码");
                return;
            }
        } else {
            if (StringUtils.isEmpty(password)) {
                ToastUtil.show("请输入密码");
                return;
            }
        }

        loginPresenter.login(phone, password, code, isLoginByCode);
    }

    public void onCheckCodeSuccess(String phone) {

    }

    @Override
    public void onTakeCodeSuccess() {
        // Each successful request sets up the countdown again before starting it.
        btnCode.setTotalTime(60)
                .setFormat("重新获取(%s秒)")
                .setEnabledOnStart(false)
                .setMode(TimedButton.MODE_SECOND);
        // The listener restores the plain label and re-enables the button; TimedButton decides
        // when it fires.
        btnCode.setListener(new TimedButton.OnMinuteListener() {
            @Override
            public void onMinuteChanged(long time) {
                btnCode.setText("重新获取");
                btnCode.setEnabled(true);
            }
        });
        // Disabling before start keeps repeat taps from requesting another code during the
        // countdown.
        btnCode.setEnabled(false);
        btnCode.start();
    }

    @Override
    public void onLoginSuccess(UserEntity user) {
        // AppEvent.EVENT_USER_CHANGED is passed to EventBus.getDefault().post, and RESULT_OK tells
        // the caller that login succeeded.
        EventBus.getDefault().post(AppEvent.EVENT_USER_CHANGED);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onThirdLoginSuccess(UserEntity user, int flag) {
        // A third-party success goes on to BindPhoneActivity with the user under "User" and
        // finishes without setResult, unlike onLoginSuccess.
        Intent intent = new Intent(this, BindPhoneActivity.class);
        intent.putExtra("User", user);
        startActivity(intent);
        finish();
    }

    private void loginThird() {
        SHARE_MEDIA wechat = SHARE_MEDIA.WEIXIN;
        // Created on the first WeChat tap, so onActivityResult skips forwarding until then.
        if (mShareAPI == null) {
            mShareAPI = UMShareAPI.get(this);
        }
        // Authorization starts only if WeChat is installed; otherwise a toast says so.
        if (mShareAPI.isInstall(this, wechat)) {
            mShareAPI.getPlatformInfo(LoginActivity.this, wechat, umAuthListener);
        } else {
            ToastUtil.show("您未安装微信客户端");
        }
    }

    /**
     * Only onComplete continues the login, passing the SDK's map as received. Error and cancel
     * just show a toast, and onStart does nothing.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            loginPresenter.thirdPartyLogin(map);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            ToastUtil.show("授权失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            ToastUtil.show("授权取消");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result from registration that carries a "phone" extra passing isNotEmpty fills
        // the field. The cursor goes to the end but never past 13, so an 11-character text puts it
        // at 11.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_REGISTER && data != null) {
            String phone = data.getStringExtra("phone");
            if (StringUtils.isNotEmpty(phone)) {
                editPhone.setText(phone);
                editPhone.setSelection(Math.min(editPhone.getText().length(), 13));
            }
        }
        // Every result, registration included, reaches the SDK once the API exists.
        if (mShareAPI != null) {
            mShareAPI.onActivityResult(requestCode, resultCode, data);
        }
    }
}
