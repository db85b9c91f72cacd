package com.talbetia.repair.ui.view.wheel;

/**
 * 滚轮拖动监听
 */
public interface WheelScrollListener {

    /**
     * 开始拖动（手指按下）
     *
     * @param wheel 滚轮
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * 拖动结束（手指抬起并对齐到最近一项），此时 getCurrentItem() 已是新的选中项
     *
     * @param wheel 滚轮
     */
    void onScrollingFinished(WheelView wheel);
}
