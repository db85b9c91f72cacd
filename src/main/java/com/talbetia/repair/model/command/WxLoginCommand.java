/*
 * Sends third-party login profile fields from a string map to the third-party login endpoint
 * through requestJson, then passes the raw response text to the callback.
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

import java.util.Map;

public class WxLoginCommand extends AbstractApiCommand<String> implements ApiCommand {

    public WxLoginCommand(Context context, Map<String, String> userInfo, ResultCallback callback) {
        super(context);
        this.callback = callback;
        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiConstants.LOGIN_THIRD);
        // With a null map, the request carries only its URL and no parameters.
        if (userInfo != null) {
            request.addParam("unionid", userInfo.get("unionid"));
            request.addParam("openid", userInfo.get("openid"));
            request.addParam("name", userInfo.get("name"));
            // The map's gender entry is sent under the key sex.
            request.addParam("sex", userInfo.get("gender"));
            // Province and city are joined with a hyphen. If either key is absent, String.format
            // writes null, so a missing province with city X gives null-X.
            request.addParam("city", String.format("%s-%s", userInfo.get("province"), userInfo.get("city")));
            request.addParam("iconurl", userInfo.get("iconurl"));
        }
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().requestJson(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        callback.onSuccess(response);
    }
}
