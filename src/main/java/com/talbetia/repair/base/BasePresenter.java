/*
 * Base for presenters, holding the Android context and the view they drive. showLoading and
 * hideLoading cast the view to LoadingView, so they need a view that implements it. onError is the
 * shared error path for network callbacks: it closes the loading view, stays silent for cancelled
 * requests, and otherwise logs and shows the message on a MessageView. Subclasses override onError
 * when they need other handling.
 */
package com.talbetia.repair.base;

import android.content.Context;

import com.talbetia.repair.base.view.BaseView;
import com.talbetia.repair.base.view.LoadingView;
import com.talbetia.repair.base.view.MessageView;
import com.talbetia.repair.util.LogUtil;

import org.apache.commons.lang3.StringUtils;

/**
 * Presenter 基类
 */

public abstract class BasePresenter {

    /**
     * Simple name of the runtime subclass, not of BasePresenter, so log lines show which presenter
     * wrote them.
     */
    protected String tag = getClass().getSimpleName();

    public Context context;
    public BaseView view;

    public BasePresenter(Context context, BaseView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * 显示LoadingView
     */
    protected void showLoading() {
        if (view != null) {
            ((LoadingView) view).showLoadingView();
        }
    }

    /**
     * 关闭LoadingView
     */
    protected void hideLoading() {
        if (view != null) {
            ((LoadingView) view).dismissLoadingView();
        }
    }

    /**
     * 通用的错误提示，不需要时请重载
     */
    public void onError(int errCode, String errMessage) {
        // LoadingView回调
        if (view instanceof LoadingView) {
            ((LoadingView) view).dismissLoadingView();
        }
        // 取消请求时不提示信息
        if (StringUtils.equals("Canceled", errMessage)) {
            // OkHttpApiClient reports a cancelled call with the message "Canceled", so cancelling
            // a request never shows the user a message.
            return;
        }
        // MessageView回调
        if (view instanceof MessageView) {
            // For example, the message "Timeout" with code 500 is logged as "Timeout(code:500)".
            String hint = String.format("%s(code:%s)", errMessage, errCode);
            LogUtil.error(tag, hint);
            // A null message is shown as an empty string.
            errMessage = StringUtils.isNotEmpty(errMessage) ? errMessage : "";
            ((MessageView) view).showMessage(errMessage);
        }
    }
}
