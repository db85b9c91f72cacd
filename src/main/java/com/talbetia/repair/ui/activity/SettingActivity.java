/*
 * Shows a settings screen with a back arrow, a message toggle, an about entry and a logout button,
 * and routes every tap through one click handler. onCreate inflates the layout, binds the views,
 * seeds the toggle from openMessage and shows the logout button only when the user is logged in at
 * that moment. Logout goes through a confirmation dialog. Confirming resets app data and starts
 * WelcomeActivity in a fresh task, which removes this screen and everything under it.
 */
package com.talbetia.repair.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talbetia.repair.R;
import com.talbetia.repair.ui.app.OMApp;
import com.talbetia.repair.ui.dialog.MessageDialog;
import com.talbetia.repair.ui.view.SettingItemView;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.item_about)
    SettingItemView aboutItemView;
    @BindView(R.id.iv_toggle_message)
    ImageView ivToggleMessage;

    /**
     * Read only once, in setupView. After that, the toggle's state lives only in the ImageView's
     * selected flag.
     */
    private boolean openMessage = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        // Fills the bound fields, so it must come after setContentView and before setupView, which
        // dereferences ivToggleMessage.
        ButterKnife.bind(this);

        setupView();
        updateLoginUI();
    }

    private void setupView() {
        ivToggleMessage.setSelected(openMessage);
    }

    private void updateLoginUI() {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        int logoutVisibility = isLogin() ? View.VISIBLE : View.GONE;
        findViewById(R.id.btn_logout).setVisibility(logoutVisibility);
    }

    @OnClick({R.id.iv_top_bar_left, R.id.item_message_open, R.id.item_about, R.id.btn_logout})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;
            case R.id.item_message_open:
                // Flips the icon in place; nothing else records the new state.
                ivToggleMessage.setSelected(!ivToggleMessage.isSelected());
                break;
            case R.id.item_about:
                launch(AboutActivity.class);
                break;
            case R.id.btn_logout:
                // The button's visibility is set only in onCreate, so this check also keeps the
                // dialog away if the user is no longer logged in.
                if (isLogin()) {
                    showLogoutDialog();
                }
                break;
        }
    }

    private void showLogoutDialog() {
        // Arguments are title, message, confirm label with its listener, then cancel label. Only
        // confirm has a callback.
        MessageDialog dialog = new MessageDialog("退出登录", "确定要退出登录吗？", "确定", new MessageDialog.ClickListener() {
            @Override
            public void onClick() {
                onLogoutSuccess();
            }
        }, "取消");
        dialog.show(getSupportFragmentManager(), "MessageDialog");
    }

    public void onLogoutSuccess() {
        // App data is reset before WelcomeActivity starts, so the next screen sees the cleared
        // state.
        OMApp.getAppData().initAppData();
        Intent intent = new Intent(this, WelcomeActivity.class);
        // CLEAR_TASK with NEW_TASK removes every existing activity in the task, including this
        // one, so Back cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
