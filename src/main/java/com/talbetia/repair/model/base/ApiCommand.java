/*
 * Marker interface adding nothing to Command, implemented by every request command shown.
 */
package com.talbetia.repair.model.base;

public interface ApiCommand extends Command {
}
