/*
 * Shows the logged-in user's masked phone and order list, or a login button when no one is logged
 * in. refresh chooses between the two, and it runs once in onCreate and again whenever EventBus
 * delivers EVENT_USER_CHANGED. Orders arrive asynchronously through onOrderListLoaded. The
 * EventBus registration made in onCreate is undone in onDestroy.
 */
package com.talbetia.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.talbetia.repair.R;
import com.talbetia.repair.contract.OrderContract;
import com.talbetia.repair.event.AppEvent;
import com.talbetia.repair.model.entity.OrderEntity;
import com.talbetia.repair.presenter.OrderPresenter;
import com.talbetia.repair.ui.adapter.OrderListAdapter;
import com.talbetia.repair.util.PhoneMaskUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * “我的”标签页（MainActivity 第三个标签）
 * 显示登录用户（或登录入口）、用户订单及设置入口，收到用户变更事件时刷新。
 */
public class MainMineActivity extends BaseActivity implements OrderContract.OrderListView {

    private TextView tvUserPhone;
    private View btnLogin;
    private OrderListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_mine);
        // Registered in onCreate rather than onResume, so user-change events also refresh this tab
        // while it is in the background.
        EventBus.getDefault().register(this);
        setupView();
        refresh();
    }

    private void setupView() {
        tvUserPhone = findViewById(R.id.tv_user_phone);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(LoginActivity.class);
            }
        });
        findViewById(R.id.tv_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launch(SettingActivity.class);
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new OrderListAdapter(recyclerView);
        // 点击订单打开订单详情
        adapter.setOnRVItemClickListener(new BGAOnRVItemClickListener() {
            @Override
            public void onRVItemClick(ViewGroup parent, View itemView, int position) {
                // The order's long id is sent under "OrderId", the key and type
                // OrderDetailActivity reads with getLongExtra.
                OrderEntity order = adapter.getItem(position);
                Intent intent = new Intent(MainMineActivity.this, OrderDetailActivity.class);
                intent.putExtra("OrderId", order.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * 已登录：显示手机号并加载订单；未登录：显示登录按钮并清空订单
     */
    private void refresh() {
        if (isLogin()) {
            // The phone is masked before display. getLoginUser is called only after isLogin has
            // returned true.
            tvUserPhone.setText(PhoneMaskUtil.maskPhone(getLoginUser().getPhone()));
            tvUserPhone.setVisibility(View.VISIBLE);
            btnLogin.setVisibility(View.GONE);
            // A new presenter is made on each refresh. It reports back through onOrderListLoaded,
            // using the page index and size held by the base class.
            new OrderPresenter(this, this).loadOrders(getLoginUserId(), pageIndex, pageSize);
        } else {
            tvUserPhone.setVisibility(View.GONE);
            btnLogin.setVisibility(View.VISIBLE);
            // Clearing the list stops the orders of a user who has just logged out from staying on
            // screen.
            adapter.clear();
        }
    }

    @Override
    public void onOrderListLoaded(List<OrderEntity> result) {
        // 空列表（null）时清空
        adapter.setData(result);
    }

    /**
     * 登录、绑定手机后刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        // Putting the constant first means a null event string gives false instead of throwing.
        if (AppEvent.EVENT_USER_CHANGED.equals(event)) {
            refresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the registration in onCreate, so a destroyed activity
        // receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
