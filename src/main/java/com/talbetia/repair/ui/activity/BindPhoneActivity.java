/*
 * Binds a phone number to the user passed in the "User" extra. The phone number and code are
 * checked locally before AccountPresenter is asked to send a code or to bind. A sent code starts a
 * 60-second countdown on the code button. A successful bind stores the updated user as the login
 * user, posts EVENT_USER_CHANGED and returns RESULT_OK.
 */
package com.talbetia.repair.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbetia.repair.R;
import com.talbetia.repair.contract.AccountContract;
import com.talbetia.repair.event.AppEvent;
import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.presenter.AccountPresenter;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.ui.other.BankCardTextWatcher;
import com.talbetia.repair.ui.view.TimedButton;
import com.talbetia.repair.util.PhoneValidator;
import com.talbetia.repair.util.ToastUtil;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class BindPhoneActivity extends BaseActivity implements AccountContract.BindPhoneView, AccountContract.TakeCodeView {

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_code)
    EditText editCode;
    @BindView(R.id.btn_code)
    TimedButton btnCode;

    private AccountContract loginPresenter;
    private UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        ButterKnife.bind(this);
        // Without the extra the screen closes right away, and no presenter is created.
        user = (UserEntity) getIntent().getSerializableExtra("User");
        if (user == null) {
            ToastUtil.show("参数异常");
            finish();
        } else {
            setupView();
            loginPresenter = new AccountPresenter(this, this);
        }
    }

    private void setupView() {
        editPhone.addTextChangedListener(new BankCardTextWatcher(editPhone));
    }


    @OnClick({R.id.iv_top_bar_left, R.id.btn_code, R.id.btn_bind_phone})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.btn_code:
                // 获取验证码
                takeValidateCode();
                break;
            case R.id.btn_bind_phone:
                // 绑定手机号码
                bindPhone();
                break;
            default:
                break;
        }
    }

    /**
     * 获取短信验证码
     */
    private void takeValidateCode() {
        // check phone
        String phone = StringUtils.remove(editPhone.getText().toString().trim(), ' ');
        // Spaces are removed from the trimmed input before validation. For example, "123 4567" is
        // checked as "1234567", and the same spaceless form is sent.
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("请输入正确的电话号码");
            return;
        }
        // send code
        loginPresenter.sendVerifyCode(phone);
    }

    /**
     * 绑定手机号码
     */
    private void bindPhone() {
        // check phone
        String phone = StringUtils.remove(editPhone.getText().toString().trim(), ' ');
        if (!PhoneValidator.isValidPhone(phone)) {
            ToastUtil.show("请输入正确的电话号码");
            return;
        }
        // check code
        String code = editCode.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        // bind phone
        loginPresenter.bindPhone(phone, code);
    }

    @Override
    public void onTakeCodeSuccess() {
        // Counts 60 seconds, with the label showing the remaining time through the format.
        btnCode.setTotalTime(60)
                .setFormat("重新获取(%s秒)")
                .setEnabledOnStart(false)
                .setMode(TimedButton.MODE_SECOND);
        // When the listener fires, the label is reset and the button is enabled again for another
        // request.
        btnCode.setListener(new TimedButton.OnMinuteListener() {
            @Override
            public void onMinuteChanged(long time) {
                btnCode.setText("重新获取");
                btnCode.setEnabled(true);
            }
        });
        // Disabled at once so that no second code request can be sent during the countdown.
        btnCode.setEnabled(false);
        btnCode.start();
    }

    public void onCheckCodeSuccess(String phoneNumber) {

    }

    @Override
    public void onBindPhoneSuccess(String phoneNumber) {
        // The user object taken from the extra is updated and stored as the login user. The event
        // lets other screens refresh their user display.
        user.setPhone(phoneNumber);
        OMApp.getAppData().setLoginUser(user);
        EventBus.getDefault().post(AppEvent.EVENT_USER_CHANGED);
        setResult(RESULT_OK);
        finish();
    }
}
