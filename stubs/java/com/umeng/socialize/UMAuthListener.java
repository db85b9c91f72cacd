/*
 * Stand-in for Umeng's share and sign-in SDK (com.umeng.socialize.UMAuthListener), which no registry here
 * serves: the callback of a third-party sign-in.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * Told how a sign-in through a platform went.
 */
public interface UMAuthListener {

    void onStart(SHARE_MEDIA media);

    /**
     * @param action 2 for getPlatformInfo
     * @param data   the account: unionid, openid, name, gender, province, city, iconurl
     */
    void onComplete(SHARE_MEDIA media, int action, Map<String, String> data);

    void onError(SHARE_MEDIA media, int action, Throwable throwable);

    void onCancel(SHARE_MEDIA media, int action);
}
