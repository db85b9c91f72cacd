package com.talbetia.repair.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.talbetia.repair.R;
import com.talbetia.repair.ui.app.OMApp;

public class ToastUtil {

    private static TextView textView;
    private static Toast toast;

    public static void show(String text) {
        show(OMApp.getInstance().getApplicationContext(), text);
    }

    public static void show(Context context, String text) {
        // The Toast and its TextView are built once, from the application context of the first
        // context passed. Later calls reuse them and only change the text.
        if (textView == null || toast == null) {
            context = context.getApplicationContext();
            View view = LayoutInflater.from(context).inflate(R.layout.toast_layout, null);
            textView = view.findViewById(R.id.toast_message);
            toast = new Toast(context);
            // Centred on screen and shifted 120 pixels up.
            toast.setGravity(Gravity.CENTER, 0, -120);
            toast.setView(view);
        }
        textView.setText(text);
        toast.show();
    }
}
