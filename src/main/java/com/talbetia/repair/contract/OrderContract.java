package com.talbetia.repair.contract;

import com.talbetia.repair.model.entity.OrderEntity;
import com.talbetia.repair.base.view.LoadingView;
import com.talbetia.repair.base.view.MessageView;

import java.util.List;

/**
 * 订单P层
 */
public interface OrderContract {
    /**
     * 加载订单列表
     *
     * @param userId
     * @param offset
     * @param limit
     */
    void loadOrders(long userId, int offset, int limit);

    /**
     * 加载订单
     *
     * @param orderId
     */
    void loadOrder(long orderId);

    /**
     * 订单View
     */
    interface OrderView extends LoadingView, MessageView {
    }

    /**
     * 订单列表View
     */
    interface OrderListView extends LoadingView, MessageView {
        /**
         * 订单列表加载成功
         *
         * @param result
         */
        void onOrderListLoaded(List<OrderEntity> result);
    }

    /**
     * 订单明细View
     */
    interface OrderDetailView extends LoadingView, MessageView {
        /**
         * 订单明细加载成功
         *
         * @param orderEntity
         */
        void onLoadOrderSuccess(OrderEntity orderEntity);
    }
}
