/*
 * Fetches a page of orders or one order by id. Each call shows loading, executes a command and
 * hides loading in both callbacks. The result goes to the view cast to OrderListView or
 * OrderDetailView, and errors go to the inherited onError.
 */
package com.talbetia.repair.presenter;

import android.content.Context;

import com.talbetia.repair.model.base.ResultCallback;
import com.talbetia.repair.model.command.QueryOrderCommand;
import com.talbetia.repair.model.command.QueryOrderListCommand;
import com.talbetia.repair.model.entity.OrderEntity;
import com.talbetia.repair.base.BasePresenter;
import com.talbetia.repair.contract.OrderContract;
import com.talbetia.repair.base.view.BaseView;

import java.util.List;

/**
 * 订单Presenter
 */
public class OrderPresenter extends BasePresenter implements OrderContract {

    public OrderPresenter(Context context, BaseView view) {
        super(context, view);
    }

    @Override
    public void loadOrders(long userId, int offset, int limit) {
        showLoading();
        // userId, offset and limit are passed to the command unchanged for paging. The list result
        // is forwarded as received.
        new QueryOrderListCommand(context, userId, offset, limit, new ResultCallback<List<OrderEntity>>() {
            @Override
            public void onSuccess(List<OrderEntity> result) {
                hideLoading();
                ((OrderListView) view).onOrderListLoaded(result);
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                OrderPresenter.this.onError(code, error);
            }
        }).execute();
    }

    @Override
    public void loadOrder(long orderId) {
        showLoading();
        // The view gets only a success callback. On failure it hears nothing beyond the inherited
        // onError.
        new QueryOrderCommand(context, orderId, new ResultCallback<OrderEntity>() {
            @Override
            public void onSuccess(OrderEntity result) {
                hideLoading();
                ((OrderDetailView) view).onLoadOrderSuccess(result);
            }

            @Override
            public void onError(int code, String error) {
                hideLoading();
                OrderPresenter.this.onError(code, error);
            }
        }).execute();
    }
}
