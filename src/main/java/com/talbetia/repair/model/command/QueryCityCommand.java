/*
 * Loads the cities under a given parent id from the city-load endpoint and passes the parsed
 * ArrayList of CityEntity to the callback.
 */
package com.talbetia.repair.model.command;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talbetia.repair.model.api.ApiConstants;
import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.base.AbstractApiCommand;
import com.talbetia.repair.model.base.ApiCommand;
import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.entity.CityEntity;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.JsonUtil;

import java.util.ArrayList;

public class QueryCityCommand extends AbstractApiCommand<String> implements ApiCommand {

    public QueryCityCommand(Context context, long parentId, ResultCallback callback) {
        super(context);
        this.callback = callback;
        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiConstants.CITY_LOAD);
        request.addParam("parentId", parentId);
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().request(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        // Unlike the address query, neither the response nor the characterlist text is checked for
        // emptiness before parsing, so what reaches the callback then depends on JsonUtil.
        String text = JsonUtil.getJsonString(response, "characterlist");
        // The TypeToken carries the ArrayList<CityEntity> element type past erasure, so items
        // parse as CityEntity.
        ArrayList<CityEntity> data = JsonUtil.fromJson(text,
                new TypeToken<ArrayList<CityEntity>>(){}.getType());
        callback.onSuccess(data);
    }
}
