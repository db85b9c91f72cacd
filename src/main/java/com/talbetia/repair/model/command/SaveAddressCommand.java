/*
 * Creates or updates an address: an id above zero selects the update endpoint and adds the id, and
 * otherwise the save endpoint is used. The response carries a user. When that user has an id above
 * zero, it is cached in PrefsCache and the app data, and its address info goes to the callback;
 * otherwise the callback gets null.
 */
package com.talbetia.repair.model.command;

import android.content.Context;

import com.talbetia.repair.model.api.ApiConstants;
import com.talbetia.repair.model.api.BaseApiRequest;
import com.talbetia.repair.model.base.AbstractApiCommand;
import com.talbetia.repair.model.base.ApiCommand;
import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.entity.AddressEntity;
import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.net.callback.ResponseCallback;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.JsonUtil;
import com.talbetia.repair.util.PrefsCache;

public class SaveAddressCommand extends AbstractApiCommand<String> implements ApiCommand {

    public SaveAddressCommand(Context context, AddressEntity data, ResultCallback callback) {
        super(context);
        this.callback = callback;
        BaseApiRequest request = new BaseApiRequest();
        request.addParam("name", data.getName());
        request.addParam("phone", data.getPhone());
        request.addParam("cityId", data.getCityId());
        request.addParam("detailed", data.getAddress());
        request.addParam("sex", data.getSex());
        if (data.getId() > 0) {
            // The id is sent as a string built by concatenation, so id 42 becomes "42", unlike
            // cityId, which is passed as its getter returns it.
            request.addParam("id", "" + data.getId());
            request.setUrl(ApiConstants.ADDRESS_UPDATE);
        } else {
            request.setUrl(ApiConstants.ADDRESS_SAVE);

        }
        // This runs after both branches, so either URL gets ?option=1; for example, the update URL
        // becomes ADDRESS_UPDATE followed by ?option=1.
        request.setUrl(request.getUrl() + "?option=" + 1);
        this.request = request;
    }

    @Override
    protected void execute(ResponseCallback<String> callback) {
        OMApp.getAppData().getHttpClient().requestJson(request, callback);
    }

    @Override
    protected void handleResponse(String response) {
        String text = JsonUtil.getJsonString(response, "user");
        UserEntity user = JsonUtil.fromJson(text, UserEntity.class);
        AddressEntity address = null;
        // Without a user or with a user id of zero or less, nothing is cached and the callback
        // receives null.
        if (user != null && user.getUserId() > 0) {
            PrefsCache.putLong("user_id", user.getUserId());
            OMApp.getAppData().setUser(user);
            address = user.getAddressInfo();
        }
        callback.onSuccess(address);
    }
}
