/*
 * Makes every command a Runnable, so an executor can run it.
 */
package com.talbetia.repair.model.base;

public interface Command extends Runnable {
}
