/*
 * Robolectric tests that drive the login, register and bind-phone screens through their views and
 * check the result codes, the app's user, the stored token and the event posted on EventBus. An
 * Events recorder is registered on the default bus before each test and removed after it. Teardown
 * also clears the WeChat account a test may set. Helpers type into fields, tap with a looper pass
 * between taps, request a code and wait for the countdown, and read the toast an action shows.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.talbetia.repair.model.entity.UserEntity;
import com.talbetia.repair.ui.activity.BindPhoneActivity;
import com.talbetia.repair.ui.activity.LoginActivity;
import com.talbetia.repair.ui.activity.RegisterActivity;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.util.PrefsCache;
import com.umeng.socialize.UMShareAPI;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Issue 6: sign in, register and bind a phone, from the login screen against the server stand-in. */
public class AccountTest extends AppTestBase {

    /** Records what is posted on the app's EventBus. */
    public static class Events {
        /**
         * Events are kept in arrival order. One test clears the list so that the second sign-in
         * has to post its own event.
         */
        final List<String> got = new ArrayList<>();

        /**
         * EventBus delivers every String posted on the default bus to this public method; other
         * event types pass it by.
         */
        @Subscribe
        public void on(String event) {
            got.add(event);
        }
    }

    private final Events events = new Events();

    @Before
    public void listen() {
        EventBus.getDefault().register(events);
    }

    @After
    public void reset() {
        // Runs tasks already due on the main looper while the recorder is still registered, so
        // their posts don't go astray after unregistering.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(events);
        // Clears the account set through setSignInAccount, so a later test's WeChat tap starts
        // with none, as refusesBadPhoneEmptyFieldsAndMissingInputs expects.
        UMShareAPI.setSignInAccount(null);
    }

    private static LoginActivity login() {
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable.
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private static TextView text(Activity a, int id) {
        return a.findViewById(id);
    }

    /** A user's taps come one looper pass apart (ButterKnife drops a second tap in the same pass). */
    private static void click(Activity a, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(id).performClick();
    }

    /** Types the phone, asks for a code and waits for the countdown; the code the server sent. */
    private static String sendCode(Activity a, String phone) {
        text(a, R.id.edit_phone).setText(phone);
        click(a, R.id.btn_code);
        // The countdown text shows the screen has handled the request; only then is the code read
        // from the server.
        await(() -> text(a, R.id.btn_code).getText().toString().startsWith("重新获取("));
        return server.smsCode(phone);
    }

    /** Waits until the screen ends with RESULT_OK, then checks the app's user, the token and the event. */
    private UserEntity assertSignedIn(Activity a, String phone) {
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        UserEntity user = OMApp.getAppData().getLoginUser();
        assertEquals(phone, user.getPhone());
        // The token is read from PrefsCache under the key "token"; an empty value fails.
        assertFalse(PrefsCache.getString("token").isEmpty());
        assertTrue(events.got.contains("event_user_changed"));
        return user;
    }

    /** A login also stores the user's id. */
    private void assertLoggedIn(Activity a, String phone) {
        // The id on the returned user must match the id the app stores on its own.
        assertEquals(assertSignedIn(a, phone).getUserId(), OMApp.getAppData().getUserId());
    }

    /** The toast that an action shows at once. */
    private static String toastOf(Runnable action) {
        // Resetting first means an earlier toast can't be returned. There is no waiting, so only a
        // toast shown during action() itself is seen.
        ShadowToast.reset();
        action.run();
        return latestToast();
    }

    @Test
    public void smsCodeCountsDownSixtySeconds() {
        LoginActivity a = login();
        TextView phone = text(a, R.id.edit_phone);
        TextView button = text(a, R.id.btn_code);
        phone.setText("13912345678");
        // The field formats the number as 3-4-4 while it is typed, yet the server is asked about
        // the plain digits below.
        assertEquals("139 1234 5678", phone.getText().toString());
        click(a, R.id.btn_code);
        await(() -> server.smsCode("13912345678") != null && "重新获取(60秒)".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        // Advances the paused clock by one second, which lets exactly one tick run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新获取(59秒)", button.getText().toString());
        // Each tick is posted from the last, so the count runs a little over 60 s, as on a phone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(58));
        assertTrue(button.getText().toString().startsWith("重新获取("));
        assertFalse(button.isEnabled());
        // After 59 s only the final tick is left; two more seconds cover it, even with the small
        // drift.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("重新获取", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void codeLoginSignsIn() {
        LoginActivity a = login();
        text(a, R.id.edit_code).setText(sendCode(a, "13900000002"));
        click(a, R.id.btn_login);
        assertLoggedIn(a, "13900000002");
    }

    @Test
    public void passwordLoginSignsIn() {
        LoginActivity a = login();
        click(a, R.id.tv_login_type);
        // The type link switches between code and password login, and its text names the mode you
        // would switch to.
        assertEquals(View.GONE, a.findViewById(R.id.layout_code).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.edit_password).getVisibility());
        assertEquals("验证码登录", text(a, R.id.tv_login_type).getText().toString());
        text(a, R.id.edit_phone).setText("13800138000");
        text(a, R.id.edit_password).setText("123456");
        click(a, R.id.btn_login);
        assertLoggedIn(a, "13800138000");
        // This phone and password already exist on the server, with user id 1.
        assertEquals(1, OMApp.getAppData().getUserId());
    }

    @Test
    public void registerReturnsThePhoneThatThenLogsInByPassword() {
        LoginActivity a = login();
        click(a, R.id.tv_register);
        // Register is opened for a result; this same intent is handed back with the result below.
        Intent open = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(RegisterActivity.class.getName(), open.getComponent().getClassName());
        // The register screen is built from the intent that login started.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, open).setup().get();
        text(r, R.id.edit_code).setText(sendCode(r, "13900000004"));
        text(r, R.id.edit_password).setText("pw4444");
        click(r, R.id.btn_register);
        await(r::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(r).getResultCode());

        // Delivers the register screen's result to login the way the framework would. Login then
        // fills in the phone, formatted.
        shadowOf(a).receiveResult(open, Activity.RESULT_OK, shadowOf(r).getResultIntent());
        assertEquals("139 0000 0004", text(a, R.id.edit_phone).getText().toString());
        click(a, R.id.tv_login_type);
        text(a, R.id.edit_password).setText("pw4444");
        click(a, R.id.btn_login);
        assertLoggedIn(a, "13900000004");
        // No log line may contain the new password or the phone number.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("pw4444") || item.msg.contains("13900000004"));
        }
    }

    @Test
    public void newWechatUserBindsAPhoneThenSignsInStraight() {
        // The WeChat sign-in returns this unionid, which the server has not seen yet.
        UMShareAPI.setSignInAccount(Collections.singletonMap("unionid", "wx-union-5"));
        LoginActivity a = login();
        click(a, R.id.iv_login_wechat);
        // For an unknown WeChat user, login finishes and opens the bind screen with the new user
        // as the serializable "User" extra.
        await(a::isFinishing);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), open.getComponent().getClassName());
        long userId = ((UserEntity) open.getSerializableExtra("User")).getUserId();

        BindPhoneActivity b = Robolectric.buildActivity(BindPhoneActivity.class, open).setup().get();
        text(b, R.id.edit_code).setText(sendCode(b, "13900000005"));
        click(b, R.id.btn_bind_phone);
        // Binding signs in the same user the login screen handed over, now holding the phone.
        assertEquals(userId, assertSignedIn(b, "13900000005").getUserId());

        // Clearing the list makes assertLoggedIn require a fresh event from the second login.
        events.got.clear();
        LoginActivity again = login();
        click(again, R.id.iv_login_wechat);
        // The same unionid now has a phone, so this login finishes by itself without opening the
        // bind screen.
        assertLoggedIn(again, "13900000005");
        assertEquals(userId, OMApp.getAppData().getUserId());
    }

    @Test
    public void refusesBadPhoneEmptyFieldsAndMissingInputs() {
        LoginActivity a = login();
        // Seven digits are refused before any request: the server holds no code and the button
        // keeps its first label.
        text(a, R.id.edit_phone).setText("1391234");
        assertEquals("请输入正确的电话号码", toastOf(() -> click(a, R.id.btn_code)));
        assertEquals("请输入正确的电话号码", toastOf(() -> click(a, R.id.btn_login)));
        assertNull(server.smsCode("1391234"));
        assertEquals("获取验证码", text(a, R.id.btn_code).getText().toString());

        text(a, R.id.edit_phone).setText("13900000006");
        assertEquals("请输入验证码", toastOf(() -> click(a, R.id.btn_login)));
        click(a, R.id.tv_login_type);
        assertEquals("请输入密码", toastOf(() -> click(a, R.id.btn_login)));
        // Teardown left no WeChat account, so the tap reports that the client is missing.
        assertEquals("您未安装微信客户端", toastOf(() -> click(a, R.id.iv_login_wechat)));
        assertFalse(a.isFinishing());

        // Built without an intent; its checks run before any request.
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        text(r, R.id.edit_phone).setText("13900000006");
        assertEquals("请输入验证码", toastOf(() -> click(r, R.id.btn_register)));
        text(r, R.id.edit_code).setText("123456");
        assertEquals("请输入密码", toastOf(() -> click(r, R.id.btn_register)));

        // Without a "User" extra, the bind screen shows this toast and finishes during setup,
        // which is why the assert runs inside toastOf.
        assertEquals("参数异常", toastOf(() ->
                assertTrue(Robolectric.buildActivity(BindPhoneActivity.class).setup().get().isFinishing())));
        // None of the refused actions posted an event.
        assertTrue(events.got.isEmpty());
    }

    @Test
    public void wrongCodeOrPasswordShowsTheServersMessage() {
        LoginActivity a = login();
        text(a, R.id.edit_phone).setText("13800138000");
        // No code was requested for this phone, so the server refuses the login and its message is
        // shown as the toast.
        text(a, R.id.edit_code).setText("000000");
        click(a, R.id.btn_login);
        await(() -> "验证码错误".equals(latestToast()));
        click(a, R.id.tv_login_type);
        text(a, R.id.edit_password).setText("654321");
        click(a, R.id.btn_login);
        await(() -> "密码错误".equals(latestToast()));
        assertFalse(a.isFinishing());
        // Both refusals leave the app with no signed-in user.
        assertNull(OMApp.getAppData().getLoginUser());
    }
}
