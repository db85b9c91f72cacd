/*
 * Covers the settings screen, the about screen and the web page screen it opens. tap re-enables
 * ButterKnife's click flag, clicks, then idles the main looper so the click's effects have run
 * before the next assertion. answerLogout uses tap to open the logout dialog and press one of its
 * buttons. The about screen loads the server's latest version asynchronously, so aboutsLatest
 * waits for that label, and each test sets the version the server reports through
 * setLatestVersion.
 */
package com.talbetia.repair;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talbetia.repair.presenter.AccountPresenter;
import com.talbetia.repair.ui.activity.AboutActivity;
import com.talbetia.repair.ui.activity.H5Activity;
import com.talbetia.repair.ui.activity.LoginActivity;
import com.talbetia.repair.ui.activity.SettingActivity;
import com.talbetia.repair.ui.activity.VersionActivity;
import com.talbetia.repair.ui.activity.WelcomeActivity;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.ui.dialog.MessageDialog;
import com.talbetia.repair.util.PrefsCache;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Issue 8, jobs 5, 6 and 4 (H5Activity): the settings screen, the about screen and the pages it opens. */
public class SettingsTest extends AppTestBase {

    /** A click at a person's pace; ButterKnife's "just clicked" flag may be left set by an earlier test. */
    private static void tap(View view) {
        // Setting the flag on every tap, not only once before each test, lets several clicks in
        // one test go through.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        // Runs whatever the click posted to the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answerLogout(SettingActivity settings, int button) {
        tap(settings.findViewById(R.id.btn_logout));
        // The dialog is a fragment added under the tag "MessageDialog". Its AlertDialog supplies
        // the positive and negative buttons.
        MessageDialog dialog = (MessageDialog) settings.getSupportFragmentManager().findFragmentByTag("MessageDialog");
        tap(((AlertDialog) dialog.getDialog()).getButton(button));
    }

    @Test
    public void settingsFlipTheSwitchOpenAboutAndLogOutAfterAsking() {
        // Opened with no user signed in, the screen hides the logout button.
        SettingActivity signedOut = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, signedOut.findViewById(R.id.btn_logout).getVisibility());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        new AccountPresenter(login, login).login("13800138000", "123456", "", false);
        // Waits for the login screen to finish, which marks a completed login, before building a
        // settings screen that sees the user.
        await(login::isFinishing);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View toggle = settings.findViewById(R.id.iv_toggle_message);
        // The message switch starts selected, and each tap on its row flips it.
        assertTrue(toggle.isSelected());
        tap(settings.findViewById(R.id.item_message_open));
        assertFalse(toggle.isSelected());
        tap(settings.findViewById(R.id.item_message_open));
        assertTrue(toggle.isSelected());
        tap(settings.findViewById(R.id.item_about));
        assertEquals(AboutActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_logout).getVisibility());
        // Declining the dialog keeps the user signed in and starts no screen.
        answerLogout(settings, DialogInterface.BUTTON_NEGATIVE);
        assertNotNull(OMApp.getAppData().getLoginUser());
        assertNull(shadowOf(settings).getNextStartedActivity());

        answerLogout(settings, DialogInterface.BUTTON_POSITIVE); // "确定"
        // Confirming clears the in-memory user and resets the stored token to an empty string and
        // the user id to 0.
        assertNull(OMApp.getAppData().getLoginUser());
        assertEquals("", PrefsCache.getString("token"));
        assertEquals(0L, (long) PrefsCache.getLong("user_id"));
        Intent welcome = shadowOf(settings).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        // The welcome screen starts in a new, cleared task, with exactly these two flags set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, welcome.getFlags());
    }

    private static TextView aboutsLatest(AboutActivity about) {
        // The local version is shown at once, while the server's arrives later, hence the wait.
        assertEquals("1.0.0", ((TextView) about.findViewById(R.id.tv_version_local)).getText().toString());
        TextView latest = about.findViewById(R.id.tv_version_server);
        await(() -> latest.getText().length() > 0);
        return latest;
    }

    @Test
    public void aboutShowsTheServersVersionAndOffersOnlyANewerOne() {
        // Version code 2 is above the 1 that counts as current further down, so the label offers
        // the update, underlined. Tapping it starts VersionActivity.
        server.setLatestVersion(2, "1.1.0", "修复若干问题", false);
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView latest = aboutsLatest(about);
        assertEquals("更新到最新1.1.0版本", latest.getText().toString());
        assertTrue((latest.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        tap(latest);
        Intent update = shadowOf(about).getNextStartedActivity();
        assertEquals(VersionActivity.class.getName(), update.getComponent().getClassName());
        // The update screen gets its cancel button's text through the "CancelText" extra.
        assertEquals("知道了", update.getStringExtra("CancelText"));

        // The same code as the app's own: the label says the app is current, is not underlined,
        // and tapping it starts nothing.
        server.setLatestVersion(1, "1.0.0", "", false);
        AboutActivity upToDate = Robolectric.buildActivity(AboutActivity.class).setup().get();
        latest = aboutsLatest(upToDate);
        assertEquals("当前已经是最新版本", latest.getText().toString());
        assertEquals(0, latest.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG);
        tap(latest);
        assertNull(shadowOf(upToDate).getNextStartedActivity());
    }

    @Test
    public void aboutOpensTheAgreementAndAfterFiveTapsTheTestPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The agreement intent is kept for the page checks at the end, while the icon taps below
        // open the test page only on the fifth tap.
        tap(about.findViewById(R.id.tv_protocol));
        Intent agreement = shadowOf(about).getNextStartedActivity();
        // Four taps on the icon start nothing, as the null check after them shows.
        for (int i = 0; i < 4; i++) {
            tap(about.findViewById(R.id.iv_icon));
        }
        assertNull(shadowOf(about).getNextStartedActivity());
        tap(about.findViewById(R.id.iv_icon));
        Intent test = shadowOf(about).getNextStartedActivity();
        assertEquals("file:///android_asset/h5/test.html", test.getStringExtra("Url"));
        // Waits for this screen's version request to finish before the test moves on.
        aboutsLatest(about);

        // The page screen built from the agreement intent takes its title and the URL its WebView
        // loads from that intent. The top bar's left icon finishes it.
        H5Activity page = Robolectric.buildActivity(H5Activity.class, agreement).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.tv_top_bar_title)).getText().toString());
        assertEquals("https://www.repair-agreement.example/1/agreementh.html",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
        tap(page.findViewById(R.id.iv_top_bar_left));
        assertTrue(page.isFinishing());
    }
}
