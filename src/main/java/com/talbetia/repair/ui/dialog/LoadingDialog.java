/*
 * A dialog with no title bar and a transparent window, so only the dialog_loading layout shows.
 */
package com.talbetia.repair.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.talbetia.repair.R;

/**
 * 加载等待对话框：无标题，只显示一个进度圈
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // Android requires window features to be requested before content is set, so this line
        // must stay above setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        if (getWindow() != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }
}
