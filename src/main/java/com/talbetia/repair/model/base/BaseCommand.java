/*
 * Holds what each command needs to run: an application context, a thread target and an executor.
 * execute() submits the command itself to that executor.
 */
package com.talbetia.repair.model.base;

import android.content.Context;

import com.talbetia.repair.model.executor.TaskExecutor;
import com.talbetia.repair.model.executor.ThreadTarget;

public abstract class BaseCommand implements Command {

    protected Context context;
    protected ThreadTarget service;
    protected TaskExecutor executor;

    public BaseCommand(Context context, ThreadTarget service, TaskExecutor executor) {
        // Keeps the application context rather than the caller's.
        this.context = context.getApplicationContext();
        this.service = service;
        this.executor = executor;
    }

    /**
     * Hands this command to the executor to be run.
     */
    public void execute() {
        executor.execute(this);
    }
}
