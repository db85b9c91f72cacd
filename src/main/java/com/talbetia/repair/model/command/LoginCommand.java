/*
 * Logs in either by phone and verification code or by phone and password, with the endpoint chosen
 * at construction. On success it stores the token from the response in PrefsCache, parses the user
 * object when present, and passes the UserEntity, or null, to the callback.
 */
package com.talbetia.repair.model.command;

import android.content.Context;

import com.talbetia.repair.model.api.ApiConstants;
import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.base.AbstractApiCommand;
import com.talbetia.repair.model.base.ApiCommand;
import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.JsonUtil;
import com.talbetia.repair.util.PrefsCache;

import org.apache.commons.lang3.StringUtils;

public class LoginCommand extends AbstractApiCommand<String> implements ApiCommand {

    public LoginCommand(Context context, String phone, String password, String code, boolean isCodeLogin,
                        ResultCallback callback) {
        super(context);

        this.callback = callback;
        BaseApiRequest request = new BaseApiRequest();
        // isCodeLogin picks both the URL and the second parameter, and whichever of password or
        // code is unused is not sent.
        if (isCodeLogin) {
            request.setUrl(ApiConstants.LOGIN_CODE);
            request.addParam("phone", phone);
            request.addParam("verification", code);
        } else {
            request.setUrl(ApiConstants.LOGIN_PASSWORD);
            request.addParam("phone", phone);
            request.addParam("password", password);
        }
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().request(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        String token = JsonUtil.getJsonString(response, "token");
        // The token is saved before the callback runs, so code reacting to success can read it
        // from PrefsCache.
        PrefsCache.putString("token", token);

        String userText = JsonUtil.getJsonString(response, "user");
        UserEntity userData = null;
        // When the user text is empty or missing, userData stays null and the callback receives
        // null.
        if (StringUtils.isNotEmpty(userText)) {
            userData = JsonUtil.fromJson(userText, UserEntity.class);

        }
        callback.onSuccess(userData);
    }
}
