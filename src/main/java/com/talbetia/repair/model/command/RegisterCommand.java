/*
 * Registers an account by sending the verification code at top level and the phone and password
 * nested in a user map, through requestJson. It then passes the raw response text to the callback.
 */
package com.talbetia.repair.model.command;

import android.content.Context;

import com.talbetia.repair.model.api.ApiConstants;
import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.base.AbstractApiCommand;
import com.talbetia.repair.model.base.ApiCommand;
import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.ui.app.OMApp;

import java.util.HashMap;

public class RegisterCommand extends AbstractApiCommand<String> implements ApiCommand {

    public RegisterCommand(Context context, String phone, String code, String password, ResultCallback callback) {
        super(context);
        this.callback = callback;

        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiConstants.REGISTER);
        // Phone and password are nested in their own map and sent as the single user parameter
        // next to verification.
        HashMap<String, String> paramsUser = new HashMap<>(2);
        paramsUser.put("phone", phone);
        paramsUser.put("password", password);
        request.addParam("verification", code);
        request.addParam("user", paramsUser);
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        // Sent with requestJson, like SaveAddressCommand and WxLoginCommand, while the query and
        // login commands use request.
        OMApp.getAppData().getHttpClient().requestJson(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        callback.onSuccess(response);
    }
}
