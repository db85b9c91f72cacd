package com.talbetia.repair.contract;

import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.base.view.LoadingView;
import com.talbetia.repair.base.view.MessageView;

import java.util.Map;

/**
 * 账号P层
 */
public interface AccountContract {
    /**
     * 发送验证码
     *
     * @param phone
     */
    void sendVerifyCode(String phone);

    /**
     * 注册
     *
     * @param phone
     * @param code
     * @param password
     */
    void register(String phone, String code, String password);

    /**
     * 登录
     *
     * @param phone
     * @param password
     * @param code
     * @param retainPwd
     */
    void login(String phone, String password, String code, boolean retainPwd);

    /**
     * 第三方登录
     *
     * @param params
     */
    void thirdPartyLogin(Map<String, String> params);

    /**
     * 绑定手机号
     *
     * @param phone
     * @param code
     */
    void bindPhone(String phone, String code);

    /**
     * 提取验证码View
     */
    interface TakeCodeView extends LoadingView, MessageView {
        /**
         * 提取验证码成功
         */
        void onTakeCodeSuccess();
    }

    /**
     * 注册View
     */
    interface RegisterView extends LoadingView, MessageView {
        /**
         * 注册成功
         *
         * @param phone 手机号
         */
        void onRegisterSuccess(String phone);
    }

    /**
     * 登录View
     */
    interface LoginView extends LoadingView, MessageView {
        /**
         * 登录成功
         * @param userEntity 用户实体类
         */
        void onLoginSuccess(UserEntity userEntity);

        /**
         * 第三方登录成功
         * @param userEntity 用户实体类
         * @param bindFlag 绑定标志
         */
        void onThirdLoginSuccess(UserEntity userEntity, int bindFlag);
    }

    /**
     * 绑定手机号View
     */
    interface BindPhoneView extends LoadingView, MessageView {
        /**
         * 绑定手机号成功
         * @param phone
         */
        void onBindPhoneSuccess(String phone);
    }
}
