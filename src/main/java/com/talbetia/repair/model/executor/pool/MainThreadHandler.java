/*
 * Holds a Handler tied to Android's main (UI) looper.
 */
package com.talbetia.repair.model.executor.pool;

import android.os.Handler;
import android.os.Looper;

import com.talbetia.repair.model.executor.ThreadTarget;

public class MainThreadHandler implements ThreadTarget {
    //android 主线程，即UI线程
    private Handler mainHandler;

    public MainThreadHandler() {
        // getMainLooper binds the handler to the UI thread whichever thread constructs this
        // object.
        mainHandler = new Handler(Looper.getMainLooper());
    }

}
