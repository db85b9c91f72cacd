/*
 * Shows one order's details. onCreate reads the order id from the Intent and asks OrderPresenter
 * to load it. The presenter answers through onLoadOrderSuccess, which fills the text views. The
 * back arrow only finishes the activity.
 */
package com.talbetia.repair.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.talbetia.repair.R;
import com.talbetia.repair.contract.OrderContract;
import com.talbetia.repair.model.entity.OrderEntity;
import com.talbetia.repair.presenter.OrderPresenter;

/**
 * 订单详情
 * 由订单列表打开，Intent 中 long 型 "OrderId" 为订单的 id。
 */
public class OrderDetailActivity extends BaseActivity implements OrderContract.OrderDetailView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        findViewById(R.id.iv_top_bar_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A missing extra gives 0, and that value is still passed to loadOrder.
        long orderId = getIntent().getLongExtra("OrderId", 0);
        new OrderPresenter(this, this).loadOrder(orderId);
    }

    @Override
    public void onLoadOrderSuccess(OrderEntity order) {
        // With a null order, the views keep the text from the layout.
        if (order == null) {
            return;
        }
        setText(R.id.tv_order_id, "订单编号：" + order.getOrderId());
        setText(R.id.tv_order_status, order.getDisplayStatus());
        setText(R.id.tv_order_product_name, order.getProductName());
        setText(R.id.tv_order_product_question, order.getProblemTitle());
        String price = order.getMoney();
        // Example: a price of "99" shows "实付金额：¥99". A null or empty price shows just "实付金额：",
        // because TextUtils.isEmpty also accepts null.
        setText(R.id.tv_order_price, "实付金额：" + (TextUtils.isEmpty(price) ? "" : "¥" + price));
        // Example: a pattern like this yields a date such as 2000-01-02 08:05.
        setText(R.id.tv_order_time, "订单日期：" + order.getDisplayTime("yyyy-MM-dd HH:mm"));
    }
}
