/*
 * Registration screen. The phone field is spaced as the user types, and both actions strip those
 * spaces again before validating. The code button calls sendVerifyCode, and on success
 * onTakeCodeSuccess starts a disabled 60-second countdown. The register button checks phone, code
 * and password in that order, stops at the first failure with a toast, and on success returns the
 * phone to the caller.
 */
package com.talbetia.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.talbetia.repair.R;
import com.talbetia.repair.contract.AccountContract;
import com.talbetia.repair.presenter.AccountPresenter;
import com.talbetia.repair.ui.other.BankCardTextWatcher;
import com.talbetia.repair.ui.view.TimedButton;
import com.talbetia.repair.util.PhoneValidator;
import com.talbetia.repair.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * 注册界面，成功后把手机号作为"phone"返回给登录界面
 */
public class RegisterActivity extends BaseActivity implements
        AccountContract.RegisterView, AccountContract.TakeCodeView {

    private EditText editPhone;
    private EditText editCode;
    private EditText editPassword;
    private TimedButton btnCode;

    /**
     * A single AccountPresenter serves both views this class implements, so the code request and
     * the registration go through the same object.
     */
    private AccountContract registerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        editPhone = findViewById(R.id.edit_phone);
        editCode = findViewById(R.id.edit_code);
        editPassword = findViewById(R.id.edit_password);
        btnCode = findViewById(R.id.btn_code);
        registerPresenter = new AccountPresenter(this, this);
        setupView();
    }

    private void setupView() {
        // The watcher inserts spaces into the phone number, which is why takeValidateCode and
        // register remove them.
        editPhone.addTextChangedListener(new BankCardTextWatcher(editPhone));
        findViewById(R.id.iv_top_bar_left).setOnClickListener(clickListener);
        btnCode.setOnClickListener(clickListener);
        findViewById(R.id.btn_register).setOnClickListener(clickListener);
    }

    /**
     * As a field initializer, this listener exists before onCreate runs, so it is not null when
     * setupView attaches it.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_top_bar_left:
                    finish();
                    break;
                case R.id.btn_code:
                    // 获取验证码
                    takeValidateCode();
                    break;
                case R.id.btn_register:
                    // 注册
                    register();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 获取短信验证码
     */
    private void takeValidateCode() {
        // Example: "138 1234 5678" becomes "13812345678" before the phone check.
        String phone = StringUtils.remove(editPhone.getText().toString().trim(), ' ');
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("请输入正确的电话号码");
            return;
        }

        registerPresenter.sendVerifyCode(phone);
    }

    /**
     * 注册
     */
    private void register() {
        String phone = StringUtils.remove(editPhone.getText().toString().trim(), ' ');
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("请输入正确的电话号码");
            return;
        }
        String code = editCode.getText().toString().trim();
        // Only emptiness is checked here. The code's length and format are left to the server.
        if (StringUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // trim also removes leading and trailing spaces from the password that gets sent.
        String password = editPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            ToastUtil.show("请输入密码");
            return;
        }

        registerPresenter.register(phone, code, password);
    }

    @Override
    public void onTakeCodeSuccess() {
        // Sets a 60-second countdown whose label shows the remaining time through the "%s" format,
        // with the button disabled while it runs.
        btnCode.setTotalTime(60)
                .setFormat("重新获取(%s秒)")
                .setEnabledOnStart(false)
                .setMode(TimedButton.MODE_SECOND);
        // The listener sets the button's text back to "重新获取" and enables it again.
        btnCode.setListener(new TimedButton.OnMinuteListener() {
            @Override
            public void onMinuteChanged(long time) {
                btnCode.setText("重新获取");
                btnCode.setEnabled(true);
            }
        });
        // Disabling the button before start() prevents a second code request during the countdown.
        btnCode.setEnabled(false);
        btnCode.start();
    }

    @Override
    public void onRegisterSuccess(String phone) {
        // RESULT_OK with the "phone" extra is what the launching screen receives in
        // onActivityResult.
        setResult(RESULT_OK, new Intent().putExtra("phone", phone));
        finish();
    }
}
