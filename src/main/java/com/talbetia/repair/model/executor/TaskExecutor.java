/*
 * Accepts a Command to run; the implementation decides which thread runs it.
 */
package com.talbetia.repair.model.executor;

import com.talbetia.repair.model.base.Command;

public interface TaskExecutor {

    void execute(Command command);
}
