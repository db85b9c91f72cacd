/*
 * Runs the account flows: sending an SMS code, registering, logging in by phone, third-party login
 * and binding a phone. Each request calls showLoading, builds a command with a callback and
 * executes it, and both callbacks call hideLoading first. Errors go to the inherited onError, and
 * results go to the view cast to the sub-interface that method needs. A wrong view type therefore
 * fails with a ClassCastException. Phone and third-party logins both end in handleLogin, which
 * records the user before telling the view.
 */
package com.talbetia.repair.presenter;

import android.content.Context;

import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.command.BindPhoneCommand;
import com.talbetia.repair.model.command.LoginCommand;
import com.talbetia.repair.model.command.RegisterCommand;
import com.talbetia.repair.model.command.SendSmsCommand;
import com.talbetia.repair.model.command.WxLoginCommand;
import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.base.BasePresenter;
import com.talbetia.repair.contract.AccountContract;
import com.talbetia.repair.event.AppEvent;
import com.talbetia.repair.base.view.BaseView;
import com.talbetia.repair.base.view.MessageView;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.JsonUtil;
import com.talbetia.repair.util.NumberUtil;
import com.talbetia.repair.util.PhoneValidator;
import com.talbetia.repair.util.PrefsCache;
import com.talbetia.repair.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 账户P层
 */
public class AccountPresenter extends BasePresenter implements AccountContract {

    public AccountPresenter(Context context, BaseView view) {
        super(context, view);
    }

    @Override
    public void sendVerifyCode(String phone) {
        // An invalid phone stops here with a fixed message, so no loading is shown and no request
        // is sent. The view must implement MessageView.
        if (!PhoneValidator.isValidPhone(phone)) {
            ((MessageView) view).showMessage("\u7535\u8bdd\u53f7\u7801\u4e0d\u6b63\u786e");
            return;
        }

        showLoading();
        new SendSmsCommand(context, phone, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                // The toast comes before the view callback, so the view can start a countdown or
                // move on without showing its own message.
                ToastUtil.show("\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u5230\u60a8\u624b\u673a");
                ((TakeCodeView) view).onTakeCodeSuccess();
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                AccountPresenter.this.onError(code, error);
            }
        }).execute();
    }

    @Override
    public void register(final String phone, String code, String password) {
        showLoading();
        // There is no local phone check here. Phone is final so the callback can pass the same
        // number to onRegisterSuccess.
        new RegisterCommand(context, phone, code, password, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                ToastUtil.show("\u6ce8\u518c\u6210\u529f\uff0c\u8bf7\u767b\u5f55!");
                ((RegisterView) view).onRegisterSuccess(phone);
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                AccountPresenter.this.onError(code, error);
            }
        }).execute();
    }

    @Override
    public void login(String phone, String password, String code, boolean retainPwd) {
        // This uses the same early exit as sendVerifyCode, with its own fixed message.
        if (!PhoneValidator.isValidPhone(phone)) {
            ((MessageView) view).showMessage("\u624b\u673a\u53f7\u7801\u4e0d\u6b63\u786e");
            return;
        }

        showLoading();
        // Code and retainPwd go to LoginCommand unchanged. The resulting UserEntity is then
        // checked by handleLogin.
        new LoginCommand(context, phone, password, code, retainPwd, new ResultCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity result) {
                hideLoading();
                handleLogin(result);
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                AccountPresenter.this.onError(code, error);
            }
        }).execute();
    }

    @Override
    public void thirdPartyLogin(Map<String, String> params) {
        showLoading();
        new WxLoginCommand(context, params, new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                hideLoading();

                // The raw result is read as JSON with the fields binding, token and user. A
                // missing or unparsable binding falls back to 0, the unbound branch.
                int bindingFlag = NumberUtil.parseIntOrDefault(JsonUtil.getJsonString(result, "binding"), 0);
                String token = JsonUtil.getJsonString(result, "token");
                //判断返回的用户数据
                UserEntity userEntity = JsonUtil.fromJson(JsonUtil.getJsonString(result, "user"), UserEntity.class);
                // A null user or an id of 0 or less counts as failure. The token is not saved and
                // only a generic toast appears, with no view callback.
                if (userEntity != null && userEntity.getUserId() > 0) {
                    //把token保存起来
                    PrefsCache.putString("token", token);
                    // With flag 0 the view gets the user and flag, but handleLogin is skipped, so
                    // user_id is not stored and no event is posted. Any other flag runs the full
                    // login path.
                    if (bindingFlag == 0) {// 未绑定
                        ((AccountContract.LoginView) view).onThirdLoginSuccess(userEntity, bindingFlag);
                    } else {//已绑定， 返回登录成功
                        handleLogin(userEntity);
                    }
                } else {
                    ToastUtil.show("\u8bf7\u6c42\u5931\u8d25");
                }
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                AccountPresenter.this.onError(code, error);
            }
        }).execute();
    }

    @Override
    public void bindPhone(final String phone, String code) {
        showLoading();
        new BindPhoneCommand(context, phone, code, new ResultCallback<UserEntity>() {
            @Override
            public void onSuccess(UserEntity result) {
                // The returned UserEntity is ignored. The view receives the phone that was
                // submitted.
                hideLoading();
                ((AccountContract.BindPhoneView) view).onBindPhoneSuccess(phone);
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                AccountPresenter.this.onError(code, error);
            }
        }).execute();
    }

    /**
     * This does nothing for a null user or an id of 0 or less. Otherwise it stores user_id, posts
     * EVENT_USER_CHANGED, sets the app user, and only then calls onLoginSuccess. Because of the
     * instanceof check, a view that is not a LoginView still gets the stored id and the event.
     */
    private void handleLogin(UserEntity userEntity) {
        if (userEntity != null && userEntity.getUserId() > 0) {
            PrefsCache.putLong("user_id", userEntity.getUserId());
            EventBus.getDefault().post(AppEvent.EVENT_USER_CHANGED);
            OMApp.getInstance().setUser(userEntity);
            if (view instanceof AccountContract.LoginView) {
                ((AccountContract.LoginView) view).onLoginSuccess(userEntity);
            }
        }
    }
}
