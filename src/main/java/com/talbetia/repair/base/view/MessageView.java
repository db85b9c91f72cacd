/*
 * View contract for showing a text message to the user.
 */
package com.talbetia.repair.base.view;

public interface MessageView extends BaseView {
    void showMessage(String msg);
}
