/*
 * Fetches version info and passes it to a VersionView, which the constructor's view must
 * implement.
 */
package com.talbetia.repair.presenter;

import android.content.Context;

import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.command.QueryVersionCommand;
import com.talbetia.repair.model.entity.VersionEntity;
import com.talbetia.repair.base.BasePresenter;
import com.talbetia.repair.contract.VersionContract;
import com.talbetia.repair.base.view.BaseView;

public class VersionPresenter extends BasePresenter implements VersionContract {

    public VersionPresenter(Context context, BaseView view) {
        super(context, view);
    }

    @Override
    public void loadVersion() {
        showLoading();
        new QueryVersionCommand(context, new ResultCallback<VersionEntity>() {
            @Override
            public void onSuccess(VersionEntity result) {
                hideLoading();
                ((VersionView) view).onVersionLoadSuccess(result);
            }

            @Override
            public void onError(int code, String error) {
                // After onError, the view still receives null through the success callback, so it
                // can continue as if no version were available.
                VersionPresenter.this.onError(code, error);
                ((VersionView) view).onVersionLoadSuccess(null);
            }
        }).execute();
    }
}
