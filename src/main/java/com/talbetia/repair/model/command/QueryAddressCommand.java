/*
 * Loads the address list from the address-load endpoint with no parameters and passes an ArrayList
 * of AddressEntity, or null, to the callback.
 */
package com.talbetia.repair.model.command;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talbetia.repair.model.api.ApiConstants;
import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.base.AbstractApiCommand;
import com.talbetia.repair.model.base.ApiCommand;
import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.entity.AddressEntity;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.JsonUtil;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class QueryAddressCommand extends AbstractApiCommand<String> implements ApiCommand {

    public QueryAddressCommand(Context context, ResultCallback callback) {
        super(context);
        this.callback = callback;
        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiConstants.ADDRESS_LOAD);
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().request(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        ArrayList<AddressEntity> data = null;
        // Both the whole response and the YmAddresslist text are checked for emptiness first. An
        // empty body or an empty list field therefore yields null instead of a parse attempt.
        if (StringUtils.isNotEmpty(response)) {
            String listText = JsonUtil.getJsonString(response, "YmAddresslist");
            if (StringUtils.isNotEmpty(listText)) {
                // An anonymous TypeToken subclass captures ArrayList<AddressEntity> as a Type,
                // which erasure would otherwise lose.
                data = JsonUtil.fromJson(listText,
                        new TypeToken<ArrayList<AddressEntity>>(){}.getType());
            }
        }
        callback.onSuccess(data);
    }
}
