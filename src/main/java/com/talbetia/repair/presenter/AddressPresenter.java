/*
 * Loads the single address, saves an address and fetches city lists for the address form. Each
 * call shows loading, runs a command and hides loading in both callbacks. Results go to
 * AddressLoadView or AddressCityView depending on the call.
 */
package com.talbetia.repair.presenter;

import android.content.Context;

import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.command.QueryAddressCommand;
import com.talbetia.repair.model.command.QueryCityCommand;
import com.talbetia.repair.model.command.SaveAddressCommand;
import com.talbetia.repair.model.entity.AddressEntity;
import com.talbetia.repair.model.entity.CityEntity;
import com.talbetia.repair.base.BasePresenter;
import com.talbetia.repair.contract.AddressContract;
import com.talbetia.repair.base.view.BaseView;

import java.util.List;

/**
 * 地址管理Presenter
 */
public class AddressPresenter extends BasePresenter implements AddressContract {

    public AddressPresenter(Context context, BaseView view) {
        super(context, view);
    }

    @Override
    public void loadAddress() {
        showLoading();
        new QueryAddressCommand(context, new ResultCallback<List<AddressEntity>>() {
            @Override
            public void onSuccess(List<AddressEntity> result) {
                hideLoading();
                // Only the first list entry is used. An empty or null list gives null, so the view
                // has one "no address" case to handle.
                AddressEntity address = null;
                if (result != null && result.size() > 0) {
                    address = result.get(0);
                }
                ((AddressLoadView) view).onAddressLoadSuccess(address);
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                AddressPresenter.this.onError(code, error);
                ((AddressLoadView) view).onAddressLoadSuccess(null);
            }
        }).execute();
    }

    @Override
    public void saveAddress(AddressEntity address) {
        showLoading();
        new SaveAddressCommand(context, address, new ResultCallback<AddressEntity>() {
            @Override
            public void onSuccess(AddressEntity result) {
                hideLoading();
                ((AddressCityView) view).onAddressSaveSuccess(result);

            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                AddressPresenter.this.onError(code, error);
            }
        }).execute();
    }

    @Override
    public void loadCityList(long fid, final int type) {
        showLoading();
        new QueryCityCommand(context, fid, new ResultCallback<List<CityEntity>>() {
            @Override
            public void onSuccess(List<CityEntity> result) {
                hideLoading();
                ((AddressCityView) view).onLoadCityListSuccess(result, type);
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                AddressPresenter.this.onError(code, error);
            }
        }).execute();
    }
}
