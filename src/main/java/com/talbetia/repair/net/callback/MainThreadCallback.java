/*
 * Wraps a ResponseCallback so that its methods run on the Android main thread. Each onSuccess or
 * onError call builds a Runnable that captures the arguments and posts it to a Handler bound to
 * the main looper. The delegate is therefore called later, after the posting method has returned,
 * in the order the posts were made.
 */
package com.talbetia.repair.net.callback;

import android.os.Handler;
import android.os.Looper;

/**
 * 强制切换到主线程的回调
 */

public class MainThreadCallback<T> implements ResponseCallback<T> {

    private ResponseCallback<T> delegate;

    /**
     * Bound to the main looper, whatever thread creates this object, so posted runnables always
     * run on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public MainThreadCallback(ResponseCallback<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onSuccess(T t) {
        mainHandler.post(new SuccessRunnable(t));
    }

    @Override
    public void onError(int errCode, String errMessage) {
        mainHandler.post(new ErrorRunnable(errCode, errMessage));
    }

    private class SuccessRunnable implements Runnable {

        /**
         * Captured when the callback fires, so the delegate gets the value passed to onSuccess,
         * not later state.
         */
        private T data;

        public SuccessRunnable(T t) {
            this.data = t;
        }

        @Override
        public void run() {
            delegate.onSuccess(data);
        }
    }

    private class ErrorRunnable implements Runnable {

        private int code;
        /**
         * Code and message are stored together so the delegate gets the pair exactly as reported.
         */
        private String message;

        public ErrorRunnable(int errCode, String errMessage) {
            this.code = errCode;
            this.message = errMessage;
        }

        @Override
        public void run() {
            delegate.onError(code, message);
        }
    }
}
