/*
 * Builds commands with the app-wide thread target and task executor, both read from OMApp's app
 * data.
 */
package com.talbetia.repair.model.base;

import android.content.Context;

import com.talbetia.repair.ui.app.OMApp;

public abstract class AppCommand extends BaseCommand {

    public AppCommand(Context context) {
        super(context, OMApp.getAppData().getThreadTarget(),
                OMApp.getAppData().getTaskExecutor());
    }
}
