/*
 * Requests a verification code by sending a phone number to the validate-code endpoint, then
 * passes the raw response text to the callback.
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

public class SendSmsCommand extends AbstractApiCommand<String> implements ApiCommand {

    public SendSmsCommand(Context context, String phone, ResultCallback callback) {
        super(context);
        this.callback = callback;
        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiConstants.VALIDATE_CODE_TAKE);
        // The key is Phone with a capital P, unlike the lowercase phone used by the login, bind
        // and register commands.
        request.addParam("Phone", phone);
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().request(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        // No parsing is done, so the callback gets the body unchanged.
        callback.onSuccess(response);
    }
}
