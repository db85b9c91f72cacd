package com.talbetia.repair.base.view;

/**
 * 加载对话框
 */
public interface LoadingView extends BaseView {
    /**
     * 显示加载对话框
     */
    void showLoadingView();

    /**
     * 关闭加载对话框
     */
    void dismissLoadingView();
}
