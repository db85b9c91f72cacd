/*
 * Sends a phone number and verification code to the bind-phone endpoint. On success it reports
 * null to the callback and ignores the response body.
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

public class BindPhoneCommand extends AbstractApiCommand<String> implements ApiCommand {

    public BindPhoneCommand(Context context, String phone, String code, ResultCallback callback) {
        super(context);

        this.callback = callback;
        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiConstants.BIND_PHONE);
        request.addParam("phone", phone);
        // The code goes under the key verification, as in the code-login request.
        request.addParam("verification", code);
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().request(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        // Success carries no data, so callers can only rely on onSuccess being called. Errors
        // arrive through dispatchError in the base class.
        callback.onSuccess(null);
    }
}
