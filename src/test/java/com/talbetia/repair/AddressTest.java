/*
 * Robolectric tests for the address screen: its checks before saving, adding and updating an
 * address, and its three-level region picker. They also cover a web page asking H5Activity for the
 * address through om_protocol links. Server state lasts the class, so each test signs in a phone
 * of its own to start with no address. Taps idle the main looper afterwards, and settle waits out
 * the loading dialog that covers each load and picker cascade. Wheels are moved with real touch
 * events sized to the wheel's row height.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.talbetia.repair.model.entity.AddressEntity;
import com.talbetia.repair.presenter.AccountPresenter;
import com.talbetia.repair.ui.activity.AddressActivity;
import com.talbetia.repair.ui.activity.H5Activity;
import com.talbetia.repair.ui.activity.LoginActivity;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.PrefsCache;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Issue 7: the address screen, its region picker, and the web page's address actions. */
public class AddressTest extends AppTestBase {

    /** Signs a fresh phone in with an SMS code through the app's presenter (server state lasts the class). */
    private static void signIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The presenter is driven directly, skipping the login form; the login activity is passed
        // for both constructor arguments.
        AccountPresenter account = new AccountPresenter(login, login);
        account.sendVerifyCode(phone);
        // The code exists on the server only once the send has been handled, so this wait must
        // come before login.
        await(() -> server.smsCode(phone) != null);
        account.login(phone, null, server.smsCode(phone), true);
        await(() -> OMApp.getAppData().getLoginUser() != null);
    }

    /** Waits until the screen's loading dialog (shown through a whole load or picker cascade) is gone. */
    private static void settle() {
        // Relies on some dialog having been shown, since getLatestDialog has nothing to return
        // otherwise.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private static AddressActivity open(Intent intent) {
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
        settle();
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((TextView) a.findViewById(id)).setText(value);
    }

    /** Taps a view, then lets ButterKnife's one-tap-per-frame guard re-arm, as the next frame does. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps "ok" and returns the region it wrote. */
    private static String ok(Activity a) {
        click(a, R.id.tv_ok);
        // Tapping ok also hides the picker panel.
        assertEquals(View.GONE, a.findViewById(R.id.layout_wheel_root).getVisibility());
        return text(a, R.id.tv_city);
    }

    /** Drags a wheel up by a little more than one row (one item on). */
    private static void drag(Activity a, int id) {
        View wheel = a.findViewById(id);
        // Matches the wheel's 16 sp × 2.25 row height. At a scaled density of 1 a row is 36 px, so
        // the drag is 43.2 px, and positionAt gives 0 + 43.2 / 36 = 1.2, which rounds to one item
        // on.
        float row = 16 * 2.25f * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        // The finger lifts where the move ended, so the snap on ACTION_UP uses the same y as the
        // last move.
        float[] ys = {300, 300 - row * 1.2f, 300 - row * 1.2f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // The arguments are down time, event time, action, x, y and meta state; the events are
            // 50 ms apart and share one down time.
            MotionEvent e = MotionEvent.obtain(t, t + i * 50, actions[i], 50, ys[i], 0);
            wheel.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Fills the whole form (first region) and saves; returns the address the screen hands back. */
    private static AddressEntity saveNew(AddressActivity a, String name) {
        type(a, R.id.edit_name, name);
        click(a, R.id.rbtn_sex_women);
        type(a, R.id.edit_phone, "13712345678");
        // Opening the picker starts the loading cascade, so settle must come before reading the
        // wheels.
        click(a, R.id.tv_city);
        settle();
        // Without any drag, each wheel keeps its first item.
        assertEquals("广东省-广州市-越秀区", ok(a));
        type(a, R.id.edit_address, "中山路1号");
        click(a, R.id.btn_save_address);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // The screen returns the saved address under "AddressInfo".
        return (AddressEntity) shadowOf(a).getResultIntent().getSerializableExtra("AddressInfo");
    }

    @Test
    public void signedOutOpensLogin() {
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickerLoadsEachLevelAndWheelsReloadTheLevelsUnder() {
        signIn("13900000701");
        AddressActivity a = open(null);
        // A new user's form is empty; concatenating the three texts checks them all at once.
        assertEquals("", text(a, R.id.edit_name) + text(a, R.id.edit_phone) + text(a, R.id.tv_city));
        // -1 means no sex is checked.
        assertEquals(-1, ((RadioGroup) a.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());

        click(a, R.id.tv_city);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_wheel_root).getVisibility());
        settle();
        assertEquals("广东省-广州市-越秀区", ok(a));

        click(a, R.id.tv_city);
        // One province on reloads the city and district wheels, which start again at their first
        // items.
        drag(a, R.id.wheel_view_p);
        settle();
        assertEquals("浙江省-杭州市-上城区", ok(a));

        click(a, R.id.tv_city);
        // Moving the city reloads the districts, so settle must run before the district wheel is
        // dragged.
        drag(a, R.id.wheel_view_c);
        settle();
        // The district level has nothing under it, so no settle is needed before ok.
        drag(a, R.id.wheel_view_d);
        assertEquals("浙江省-宁波市-江北区", ok(a));
    }

    @Test
    public void aCityWithoutDistrictsOrAProvinceWithoutCitiesEmptiesTheWheelsUnderIt() {
        signIn("13900000706");
        AddressActivity a = open(null);
        click(a, R.id.tv_city);
        settle();
        assertEquals("广东省-广州市-越秀区", ok(a));

        click(a, R.id.tv_city);
        // Each city drag reloads districts, so each waits for its own load.
        for (int i = 0; i < 2; i++) { // to 东莞市
            drag(a, R.id.wheel_view_c);
            settle();
        }
        // The chosen city has no districts, and ok leaves the region text as it was.
        assertEquals("广东省-广州市-越秀区", ok(a));

        click(a, R.id.tv_city);
        // The chosen province has no cities, and dragging the empty city wheel keeps it empty.
        for (int i = 0; i < 3; i++) { // to 台湾省
            drag(a, R.id.wheel_view_p);
            settle();
        }
        drag(a, R.id.wheel_view_c);
        assertEquals("广东省-广州市-越秀区", ok(a));
    }

    @Test
    public void saveRefusesEachMissingOrWrongFieldInOrder() {
        signIn("13900000702");
        AddressActivity a = open(null);
        click(a, R.id.btn_save_address);
        assertEquals("请输入联系人姓名", latestToast());
        type(a, R.id.edit_name, "张三");
        click(a, R.id.btn_save_address);
        assertEquals("请选择性别", latestToast());
        click(a, R.id.rbtn_sex_man);
        click(a, R.id.btn_save_address);
        assertEquals("请输入联系人电话", latestToast());
        type(a, R.id.edit_phone, "1371234567");
        click(a, R.id.btn_save_address);
        assertEquals("请输入正确的手机号", latestToast());
        type(a, R.id.edit_phone, "13712345678");
        click(a, R.id.btn_save_address);
        assertEquals("请选择省市区", latestToast());
        click(a, R.id.tv_city);
        settle();
        ok(a);
        click(a, R.id.btn_save_address);
        assertEquals("请输入联系地址", latestToast());

        // An expired sign-in: the server's refusal is shown and the screen stays.
        type(a, R.id.edit_address, "中山路1号");
        // Replacing the stored token makes the server refuse the save with its sign-in message.
        PrefsCache.putString("token", "expired");
        click(a, R.id.btn_save_address);
        await(() -> "请先登录".equals(latestToast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void fullFormIsAddedAndReturned() {
        signIn("13900000703");
        AddressEntity saved = saveNew(open(null), "李四");
        assertTrue(saved.getId() > 0);
        // The six fields are joined with spaces. The women button saves as 女士, and the city object
        // carries the district's name.
        assertEquals("李四 女士 13712345678 中山路1号 440104 越秀区", String.join(" ", saved.getName(), saved.getSex(),
                saved.getPhone(), saved.getAddress(), saved.getCityId(), saved.getCity().getName()));
    }

    @Test
    public void savedAddressFillsTheFormAndIsUpdated() {
        signIn("13900000704");
        // After one save, opening the screen again loads that address into the form.
        long id = saveNew(open(null), "王五").getId();

        AddressActivity a = open(null);
        assertEquals("王五", text(a, R.id.edit_name));
        assertEquals("13712345678", text(a, R.id.edit_phone));
        assertEquals("中山路1号", text(a, R.id.edit_address));
        assertEquals("广东省-广州市-越秀区", text(a, R.id.tv_city));
        assertEquals(R.id.rbtn_sex_women, ((RadioGroup) a.findViewById(R.id.rg_sex)).getCheckedRadioButtonId());

        type(a, R.id.edit_address, "北京路2号");
        click(a, R.id.btn_save_address);
        await(a::isFinishing);
        // Saving a loaded address keeps its id, so it is an update and not a second address.
        assertEquals(id, ((AddressEntity) shadowOf(a).getResultIntent().getSerializableExtra("AddressInfo")).getId());
        // A fresh screen shows the updated address, read back from the server.
        assertEquals("北京路2号", text(open(null), R.id.edit_address));
    }

    private static H5Activity page() {
        // H5Activity takes its title and page from the "Title" and "Url" extras.
        Intent intent = new Intent().putExtra("Title", "下单").putExtra("Url", server.baseUrl() + "/page.html");
        return Robolectric.buildActivity(H5Activity.class, intent).setup().get();
    }

    private static void link(H5Activity h5, String action) {
        WebView web = h5.findViewById(R.id.web_view);
        // The WebViewClient must claim every om_protocol link; the action name after the scheme
        // picks what happens.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "om_protocol://" + action));
    }

    private static String pageUrl(H5Activity h5) {
        return shadowOf((WebView) h5.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    @Test
    public void webPageGetsOrEditsTheAddress() {
        signIn("13900000705");
        H5Activity h5 = page();
        // With no saved address, the lookup ends by opening the address screen, which is why the
        // test waits before checking.
        link(h5, "getAddressInfo");
        await(() -> shadowOf(h5).peekNextStartedActivity() != null);
        assertEquals(AddressActivity.class.getName(),
                shadowOf(h5).getNextStartedActivity().getComponent().getClassName());

        // editAddressInfo opens the address screen at once.
        link(h5, "editAddressInfo");
        Intent started = shadowOf(h5).getNextStartedActivity();
        AddressActivity a = open(started);
        saveNew(a, "赵六");
        // Handing the saved address back makes the page load a javascript: call to setAddressInfo
        // with the address as a JSON string.
        shadowOf(h5).receiveResult(started, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertTrue(pageUrl(h5).startsWith("javascript:setAddressInfo('{"));
        assertTrue(pageUrl(h5).contains("\"name\":\"赵六\""));

        H5Activity next = page();
        link(next, "getAddressInfo");
        // Now that an address is saved, it is sent to the page and no screen is opened.
        await(() -> pageUrl(next).startsWith("javascript:setAddressInfo("));
        assertTrue(pageUrl(next).contains("\"name\":\"赵六\""));
        assertEquals(null, shadowOf(next).getNextStartedActivity());
    }
}
