/*
 * Asks the app-version endpoint about the installed build, sending OMApp.versionCode and the
 * platform string android. It passes a VersionEntity parsed from the Edition field, or null, to
 * the callback.
 */
package com.talbetia.repair.model.command;

import android.content.Context;

import com.talbetia.repair.model.api.ApiConstants;
import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.base.AbstractApiCommand;
import com.talbetia.repair.model.base.ApiCommand;
import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.entity.VersionEntity;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.JsonUtil;

import org.apache.commons.lang3.StringUtils;

public class QueryVersionCommand extends AbstractApiCommand<String> implements ApiCommand {

    public QueryVersionCommand(Context context, ResultCallback callback) {
        super(context);
        this.callback = callback;

        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiConstants.APP_VERSION);
        // The version sent is read from the static OMApp.versionCode when the command is built.
        request.addParam("versionNumber", OMApp.versionCode);
        request.addParam("platform", "android");
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().request(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        String text = JsonUtil.getJsonString(response, "Edition");
        VersionEntity data = null;
        // An empty or missing Edition text skips parsing and delivers null, which tells callers
        // that no version data came back.
        if (StringUtils.isNotEmpty(text)) {
            data = JsonUtil.fromJson(text, VersionEntity.class);
        }
        callback.onSuccess(data);
    }
}
