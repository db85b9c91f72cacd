package com.talbetia.repair;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.talbetia.repair.model.entity.VersionEntity;
import com.talbetia.repair.presenter.AccountPresenter;
import com.talbetia.repair.ui.activity.LoginActivity;
import com.talbetia.repair.ui.activity.MainHomeActivity;
import com.talbetia.repair.ui.activity.VersionActivity;
import com.talbetia.repair.util.PrefsCache;
import com.yanzhenjie.permission.PermissionActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Issue 8, jobs 2 and 3: the home page and its om_protocol:// actions. */
public class WebPageTest extends AppTestBase {

    /**
     * The page the home screen loads. The token cookie is read for this URL.
     */
    private static final String HOME = "https://www.shop.example/app/indexh.html";

    /**
     * Builds the home screen and waits for its version check, which ends by asking for storage; adds
     * the activities it started to started, oldest first.
     */
    private static MainHomeActivity home(List<Intent> started) {
        MainHomeActivity home = Robolectric.buildActivity(MainHomeActivity.class).setup().get();
        await(() -> shadowOf(home).peekNextStartedActivity() != null && PermissionActivity.class.getName()
                .equals(shadowOf(home).peekNextStartedActivity().getComponent().getClassName()));
        // getNextStartedActivity gives the latest intent first, so inserting each one at index 0
        // leaves the list oldest first. The loop ends when null comes back.
        for (Intent next; (next = shadowOf(home).getNextStartedActivity()) != null; ) {
            started.add(0, next);
        }
        return home;
    }

    private static String shown(MainHomeActivity page) {
        // This includes javascript: URLs, so it shows both the loaded page and the latest reply
        // sent to it.
        return shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
    }

    private static boolean act(MainHomeActivity page, String url) {
        WebView view = page.findViewById(R.id.web_view);
        // true means the client handled the URL itself.
        return shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private static void signIn(LoginActivity login) {
        new AccountPresenter(login, login).login("13800138000", "123456", "", false);
        // The login screen finishes once the sign-in succeeds, so this waits for that.
        await(login::isFinishing);
    }

    @Test
    public void homeLoadsWithTheTokenAndOffersOnlyANewerVersion() {
        server.setLatestVersion(2, "1.1.0", "修复若干问题", false);
        signIn(Robolectric.buildActivity(LoginActivity.class).setup().get());
        List<Intent> started = new ArrayList<>();
        MainHomeActivity home = home(started);
        assertEquals(HOME, shown(home));
        // After sign-in the page gets the cookie "token=" followed by the stored token.
        assertEquals("token=" + PrefsCache.getString("token"), CookieManager.getInstance().getCookie(HOME));
        // Version 2 is newer, so the home screen started the dialog first and then the storage
        // request.
        assertEquals(2, started.size());
        assertEquals(VersionActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals(2, ((VersionEntity) started.get(0).getSerializableExtra("Version")).getVersionCode());
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                started.get(1).getStringArrayExtra("KEY_INPUT_PERMISSIONS"));

        // With code 1 as the latest, only the storage request is started and no dialog is opened.
        server.setLatestVersion(1, "1.0.0", "", false);
        started.clear();
        home(started);
        assertEquals(1, started.size());
    }

    @Test
    public void pageActionsGetTheUserTokenAndLogin() {
        MainHomeActivity home = home(new ArrayList<>());
        assertTrue(act(home, "om_protocol://getToken"));
        // When signed out, the token reply is empty and both arguments of the user reply are
        // empty.
        assertEquals("javascript:setToken('')", shown(home));
        act(home, "om_protocol://getUserInfo");
        assertEquals("javascript:setUserInfo('', '')", shown(home));

        act(home, "om_protocol://login");
        Intent toLogin = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        signIn(login);
        // Hands the login screen's result to the home screen, as onActivityResult would.
        shadowOf(home).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        String token = PrefsCache.getString("token");
        String user = shown(home);
        // The reply carries the user as JSON with the signed-in phone, followed by the token.
        assertTrue(user, user.startsWith("javascript:setUserInfo('{") && user.contains("\"phone\":\"13800138000\"")
                && user.endsWith("', '" + token + "')"));

        act(home, "om_protocol://getToken");
        assertEquals("javascript:setToken('" + token + "')", shown(home));
        // Once signed in, login resends the user info instead of starting LoginActivity.
        act(home, "om_protocol://login");
        assertEquals(user, shown(home));
        assertNull(shadowOf(home).getNextStartedActivity());

        // A link to another site: that page's actions get neither the token nor the user.
        String other = "https://www.other.example/page.html";
        act(home, other);
        WebView view = home.findViewById(R.id.web_view);
        // Reports the other page as started, as the WebView would for the load that act just made.
        shadowOf(view).getWebViewClient().onPageStarted(view, other, null);
        // The action is still consumed, but no reply is loaded, so the last URL stays the other
        // page.
        assertTrue(act(home, "om_protocol://getToken"));
        act(home, "om_protocol://getUserInfo");
        assertEquals(other, shown(home));
    }

    @Test
    public void pageActionsShowAndHideTheBarAndBackAndLinksLoadInThePage() {
        MainHomeActivity home = home(new ArrayList<>());
        View bar = home.findViewById(R.id.top_bar);
        ImageView back = home.findViewById(R.id.iv_top_bar_left);
        act(home, "om_protocol://hideNavigation");
        assertEquals(View.GONE, bar.getVisibility());
        act(home, "om_protocol://showNavigation");
        assertEquals(View.VISIBLE, bar.getVisibility());

        act(home, "om_protocol://hideBackButton");
        // Hiding the back button shows a blank drawable. performClick returns false because no
        // click listener is left.
        assertEquals(R.drawable.blank, shadowOf(back.getDrawable()).getCreatedFromResId());
        assertFalse(back.performClick());
        // A normal link is consumed and loaded into the same WebView.
        assertTrue(act(home, "https://www.shop.example/app/list.html"));
        assertEquals("https://www.shop.example/app/list.html", shown(home));

        act(home, "om_protocol://showBackButton");
        // Showing the back button restores its drawable, and a click then finishes the home
        // screen.
        assertEquals(R.drawable.back_selector, shadowOf(back.getDrawable()).getCreatedFromResId());
        back.performClick();
        assertTrue(home.isFinishing());
    }
}
