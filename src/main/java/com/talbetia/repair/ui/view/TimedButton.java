/*
 * Counts down in whole seconds on the main thread and shows the remaining count through the format
 * string. start() resets the count to totalTime and posts the first tick one second later. Each
 * tick re-posts itself while the count is above zero, then calls the listener once with 0.
 * Detaching from the window drops any pending tick.
 */
package com.talbetia.repair.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * 倒计时按钮
 * start()后按秒倒数，文字为format加剩余秒数，到0时回调OnMinuteListener
 */
public class TimedButton extends AppCompatButton {

    /**
     * 按秒倒计时（目前唯一的模式）
     */
    public static final int MODE_SECOND = 2;

    /**
     * The delay between ticks, in milliseconds, for Handler.postDelayed.
     */
    private static final long ONE_SECOND = 1000L;

    /**
     * The handler is bound to the main looper, so tick and its setText calls run on the UI thread
     * whichever thread calls start().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private long totalTime;
    /**
     * The number of seconds still shown; tick lowers it by one before each check.
     */
    private long remainTime;
    /**
     * String.format gets the long count as its only argument, so with the default "%s" a count of
     * 59 shows as "59".
     */
    private String format = "%s";
    private boolean enabledOnStart;
    private int mode = MODE_SECOND;
    private OnMinuteListener listener;

    public TimedButton(Context context) {
        super(context);
    }

    public TimedButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置倒计时总时长
     *
     * @param seconds 秒数
     */
    public TimedButton setTotalTime(long seconds) {
        this.totalTime = seconds;
        return this;
    }

    /**
     * 设置倒计时文字，%s为剩余秒数
     */
    public TimedButton setFormat(String format) {
        this.format = format;
        return this;
    }

    /**
     * 设置倒计时期间按钮是否可用
     */
    public TimedButton setEnabledOnStart(boolean enabledOnStart) {
        this.enabledOnStart = enabledOnStart;
        return this;
    }

    /**
     * 设置计时模式，只有MODE_SECOND（按秒）
     */
    public TimedButton setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public void setListener(OnMinuteListener listener) {
        this.listener = listener;
    }

    /**
     * 开始倒计时
     */
    public void start() {
        // Removing a pending tick first means a second start() restarts the count instead of
        // running two tick chains, each taking a second off.
        handler.removeCallbacks(tick);
        remainTime = totalTime;
        setEnabled(enabledOnStart);
        setText(String.format(format, remainTime));
        // The first tick comes one second after the starting text. With totalTime 60, the button
        // shows 60, then 59, and so on down to 1 at 59 s, and the listener is called at 60 s. With
        // totalTime 0 or less, the first tick already calls the listener.
        handler.postDelayed(tick, ONE_SECOND);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // When the count reaches zero, the text is not updated, so the last "1" stays until
            // the listener changes it.
            remainTime--;
            if (remainTime > 0) {
                setText(String.format(format, remainTime));
                handler.postDelayed(this, ONE_SECOND);
            } else if (listener != null) {
                // 倒计时结束
                listener.onMinuteChanged(0);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Without this, a tick already posted would still run after the view leaves the window and
        // could reach the listener.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    /**
     * 倒计时结束回调
     */
    public interface OnMinuteListener {
        /**
         * @param time 剩余时间（结束时为0）
         */
        void onMinuteChanged(long time);
    }
}
