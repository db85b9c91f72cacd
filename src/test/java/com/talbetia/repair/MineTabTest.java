/*
 * Covers the "我的" tab: signing in from it, the order list it fills, opening an order's detail, and
 * logging out from settings so that a fresh tab is signed out again. Each tab is built through
 * openTab, which keeps its controller so destroyTabs can tear it down after the test. signedInTab
 * logs in through AccountPresenter first and waits until the app data holds a user. The order list
 * loads asynchronously, so orders waits for the expected count, then measures and lays out the
 * RecyclerView so every row has a bound view holder.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import com.talbetia.repair.presenter.AccountPresenter;
import com.talbetia.repair.ui.activity.LoginActivity;
import com.talbetia.repair.ui.activity.MainMineActivity;
import com.talbetia.repair.ui.activity.OrderDetailActivity;
import com.talbetia.repair.ui.activity.SettingActivity;
import com.talbetia.repair.ui.activity.WelcomeActivity;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.ui.dialog.MessageDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Issue 9: the "我的" tab - login entry, the user's orders, order detail, settings and logout. */
public class MineTabTest extends AppTestBase {

    /**
     * Controllers of every tab this test opened, kept so each can be destroyed after it.
     */
    private final List<ActivityController<MainMineActivity>> tabs = new ArrayList<>();

    /** The tab registers with the static EventBus: unregister it so later tests don't reach it. */
    @After
    public void destroyTabs() {
        for (ActivityController<MainMineActivity> tab : tabs) {
            tab.pause().stop().destroy();
        }
    }

    private MainMineActivity openTab() {
        // setup runs the activity through create, start and resume, so the tab has read the login
        // state and built its views before it is returned.
        ActivityController<MainMineActivity> tab = Robolectric.buildActivity(MainMineActivity.class).setup();
        tabs.add(tab);
        return tab.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Whole screens are searched from their decor view, while list rows use the View overload
     * directly.
     */
    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The list with every bound item laid out. */
    private static RecyclerView orders(MainMineActivity tab, int count) {
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == count);
        // An exact 480 by 10000 pixel measure and layout leave room for every row, so
        // findViewHolderForAdapterPosition finds a holder for each position. Without a layout pass
        // the RecyclerView binds no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        return list;
    }

    /** Signs the test user in through the login presenter, then opens a new tab. */
    private MainMineActivity signedInTab() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Logs in straight through the presenter, with the login screen as both context and view,
        // skipping the form.
        new AccountPresenter(login, login).login("13800138000", "123456", "", false);
        // Waiting for the login user before opening the tab makes the new tab start signed in.
        await(() -> OMApp.getAppData().getLoginUser() != null);
        return openTab();
    }

    @Test
    public void signedOutTabOffersLoginAndShowsTheUserAfterIt() {
        MainMineActivity tab = openTab();
        View loginButton = tab.findViewById(R.id.btn_login);
        assertEquals(View.VISIBLE, loginButton.getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_user_phone).getVisibility());

        loginButton.performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Switches the form's login type before the fields are filled.
        login.findViewById(R.id.tv_login_type).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        ((TextView) login.findViewById(R.id.edit_phone)).setText("13800138000");
        ((TextView) login.findViewById(R.id.edit_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // The login screen finishing marks a completed login.
        await(login::isFinishing);

        // The tab opened before login updates in place, without being rebuilt. The phone shows
        // masked, keeping the first three and last four digits.
        assertEquals(View.GONE, loginButton.getVisibility());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tv_user_phone).getVisibility());
        assertEquals("138****8000", text(tab, R.id.tv_user_phone));
        // The same tab also loads the user's four orders.
        orders(tab, 4);
    }

    @Test
    public void ordersFillTheListNewestFirst() {
        // Rows come newest first: position 0 holds the order numbered ...0004, position 1 the one
        // numbered ...0003.
        RecyclerView list = orders(signedInTab(), 4);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("订单编号：RP202403200004", text(first, R.id.tv_order_id));
        assertEquals("已取消", text(first, R.id.tv_order_status));
        assertEquals("OPPO Reno5", text(first, R.id.tv_order_product_name));
        assertEquals("摄像头模糊", text(first, R.id.tv_order_product_question));
        assertEquals("实付金额：¥89.00", text(first, R.id.tv_order_price));
        // Formatting with the JVM's default time zone keeps the expected text in step with the
        // machine running the test, rather than fixed to one zone.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1710924300000L));
        assertEquals("订单日期：" + date, text(first, R.id.tv_order_time));
        ImageView image = first.findViewById(R.id.iv_order_image);
        // The row image's drawable is checked by the resource it was created from, which is the
        // default picture.
        assertEquals(R.drawable.default_picture, shadowOf(image.getDrawable()).getCreatedFromResId());

        View noMoney = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("订单编号：RP202403120003", text(noMoney, R.id.tv_order_id));
        assertEquals("待处理", text(noMoney, R.id.tv_order_status));
        // An order without a paid amount shows the price label with nothing after it.
        assertEquals("实付金额：", text(noMoney, R.id.tv_order_price));
    }

    @Test
    public void anOrderOpensItsDetailAndAnUnknownOneShowsTheServersMessage() {
        MainMineActivity tab = signedInTab();
        // Position 2 is the third-newest order. Clicking its row starts the detail screen.
        orders(tab, 4).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());

        OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, next).setup().get();
        // The detail loads over the network, so wait until the order number field is filled before
        // reading the other fields.
        await(() -> text(detail, R.id.tv_order_id).length() > 0);
        assertEquals("订单编号：RP202403050002", text(detail, R.id.tv_order_id));
        assertEquals("维修中", text(detail, R.id.tv_order_status));
        assertEquals("华为 Mate 40", text(detail, R.id.tv_order_product_name));
        assertEquals("实付金额：¥159.00", text(detail, R.id.tv_order_price));

        // An id the server doesn't know, passed as the "OrderId" extra, ends with the server's
        // error message shown as a toast.
        Intent unknown = new Intent(tab, OrderDetailActivity.class).putExtra("OrderId", 999L);
        Robolectric.buildActivity(OrderDetailActivity.class, unknown).setup();
        await(() -> "订单不存在".equals(latestToast()));
    }

    @Test
    public void settingsLogoutMakesANewTabOfferLogin() {
        MainMineActivity tab = signedInTab();
        tab.findViewById(R.id.tv_setting).performClick();
        Intent next = shadowOf(tab).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        settings.findViewById(R.id.btn_logout).performClick();
        // Idling lets the dialog fragment's transaction commit, so findFragmentByTag can see it.
        shadowOf(Looper.getMainLooper()).idle();
        MessageDialog dialog = (MessageDialog) settings.getSupportFragmentManager().findFragmentByTag("MessageDialog");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the confirmed logout's work, after which settings has started the welcome screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        // A tab opened after logout starts signed out, with an empty order list.
        MainMineActivity again = openTab();
        assertEquals(View.VISIBLE, again.findViewById(R.id.btn_login).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.tv_user_phone).getVisibility());
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }
}
