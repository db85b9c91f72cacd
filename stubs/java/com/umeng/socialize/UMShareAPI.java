/*
 * Stand-in for Umeng's share and sign-in SDK (com.umeng.socialize.UMShareAPI), which no registry here
 * serves: the WeChat sign-in service. There is no WeChat app on this machine, so the account that WeChat
 * would hand back is given beforehand with setSignInAccount (by tests or a host run); WeChat counts as
 * installed only while such an account is set, and getPlatformInfo reports it at once on the caller's thread.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Third-party sign-in.
 */
public class UMShareAPI {

    /** getPlatformInfo's action code, passed to the listener. */
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;
    private static volatile Map<String, String> signInAccount;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    /**
     * The WeChat account that the next sign-ins return (keys unionid, openid, name, gender, province, city,
     * iconurl); null clears it, and WeChat then counts as not installed.
     */
    public static void setSignInAccount(Map<String, String> account) {
        signInAccount = account == null ? null : new LinkedHashMap<>(account);
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA media) {
        return media == SHARE_MEDIA.WEIXIN && signInAccount != null;
    }

    /**
     * Calls onStart, then onComplete with a copy of the account; onError when no account is set.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA media, UMAuthListener listener) {
        Map<String, String> account = signInAccount;
        listener.onStart(media);
        if (media == SHARE_MEDIA.WEIXIN && account != null) {
            listener.onComplete(media, ACTION_GET_PROFILE, new LinkedHashMap<>(account));
        } else {
            listener.onError(media, ACTION_GET_PROFILE, new IllegalStateException("WeChat is not installed"));
        }
    }

    /** The real SDK reads the WeChat app's answer here; this stand-in has already answered. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
