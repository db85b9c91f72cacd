/*
 * Stand-in for Umeng's share and sign-in SDK (com.umeng.socialize.bean.SHARE_MEDIA), which no registry
 * here serves: the platforms a sign-in can use. The app only signs in with WeChat.
 */
package com.umeng.socialize.bean;

/**
 * Sign-in platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN
}
