/*
 * Marker type that every view contract in the app extends.
 */
package com.talbetia.repair.base.view;

public interface BaseView {
}
