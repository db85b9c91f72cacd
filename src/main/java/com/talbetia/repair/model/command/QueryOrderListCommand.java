/*
 * Fetches one page of a user's orders from the order-list endpoint, sending the user id, page
 * index and page size. It passes the parsed ArrayList of OrderEntity to the callback.
 */
package com.talbetia.repair.model.command;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talbetia.repair.model.api.ApiConstants;
import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.base.AbstractApiCommand;
import com.talbetia.repair.model.base.ApiCommand;
import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.entity.OrderEntity;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.JsonUtil;

import java.util.ArrayList;

public class QueryOrderListCommand extends AbstractApiCommand<String> implements ApiCommand {

    public QueryOrderListCommand(Context context, long userId, int pageIndex, int pageSize, ResultCallback callback){
        super(context);
        this.callback = callback;

        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiConstants.ORDER_LIST);
        // The paging values are passed on exactly as given. This class does not check them or fix
        // whether the index starts at zero or one.
        request.addParam("userId", userId);
        request.addParam("pageIndex", pageIndex);
        request.addParam("pageSize", pageSize);
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().request(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        String listText = JsonUtil.getJsonString(response, "orderlist");

        // The TypeToken keeps the OrderEntity element type, and the orderlist text is parsed
        // without an emptiness check first.
        ArrayList<OrderEntity> orderList =
                JsonUtil.fromJson(listText, new TypeToken<ArrayList<OrderEntity>>(){}.getType());

        callback.onSuccess(orderList);
    }
}
