/*
 * Fetches one order by id from the order-get endpoint, parses the order field of the response as
 * an OrderEntity and passes it to the callback.
 */
package com.talbetia.repair.model.command;

import android.content.Context;

import com.talbetia.repair.model.api.ApiConstants;
import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.base.AbstractApiCommand;
import com.talbetia.repair.model.base.ApiCommand;
import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.entity.OrderEntity;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.JsonUtil;

public class QueryOrderCommand extends AbstractApiCommand<String> implements ApiCommand {

    public QueryOrderCommand(Context context, long id, ResultCallback callback) {
        super(context);
        this.callback = callback;

        BaseApiRequest request = new BaseApiRequest();
        request.setUrl(ApiConstants.ORDER_GET);
        // The id is sent as a long under the key id.
        request.addParam("id", id);
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().request(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        // There is no emptiness check, so fromJson receives whatever getJsonString returns for the
        // order field.
        String orderText = JsonUtil.getJsonString(response, "order");

        OrderEntity order = JsonUtil.fromJson(orderText, OrderEntity.class);

        callback.onSuccess(order);
    }
}
