/*
 * Dialog fragment wrapping an AlertDialog with a title, a message and two buttons. The ok button
 * calls the optional listener before closing, and cancel just closes. The texts and listener come
 * only from the five-argument constructor.
 */
package com.talbetia.repair.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;

/**
 * 提示对话框：标题、内容、确定按钮和取消按钮
 */
public class MessageDialog extends AppCompatDialogFragment {

    /**
     * 确定按钮回调
     */
    public interface ClickListener {
        void onClick();
    }

    private String title;
    private String message;
    private String okText;
    /**
     * These values are held only in fields, not in fragment arguments. An instance rebuilt through
     * the no-argument constructor has them all null, and its ok click skips the listener.
     */
    private ClickListener listener;
    private String cancelText;

    /**
     * Only for the framework, which needs a no-argument constructor to recreate a fragment.
     */
    public MessageDialog() {
    }

    public MessageDialog(String title, String message, String okText, ClickListener listener, String cancelText) {
        this.title = title;
        this.message = message;
        this.okText = okText;
        this.listener = listener;
        this.cancelText = cancelText;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both buttons close the dialog after their click; ok calls the listener first.
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A null listener is allowed, and ok then only closes the dialog.
                        if (listener != null) {
                            listener.onClick();
                        }
                        dismiss();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                    }
                })
                .create();
    }
}
