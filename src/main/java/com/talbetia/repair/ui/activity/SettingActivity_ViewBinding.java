/*
 * Connects SettingActivity's fields and clicks to its layout. The constructor looks up each
 * required view by id, stores the about item and the toggle image in the activity's fields, and
 * hangs a debouncing listener on four views that forwards to the activity's onClick. The four
 * clickable views are kept here so that unbind can detach their listeners. unbind clears the
 * activity's fields and these references, and it can run only once.
 */
package com.talbetia.repair.ui.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbetia.repair.R;
import com.talbetia.repair.ui.view.SettingItemView;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View aboutClickView;
  private View topBarLeftView;
  private View logoutClickView;
  private View messageOpenClickView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The one-argument form searches the activity's whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description if the id is absent, instead of
    // returning null.
    view = Utils.findRequiredView(source, R.id.item_about, "field 'aboutItemView' and method 'onClick'");
    // The about item is both a field and a click target, so the same view is cast and stored and
    // also gets a listener.
    target.aboutItemView = Utils.castView(view, R.id.item_about, "field 'aboutItemView'", SettingItemView.class);
    aboutClickView = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still pending, so
    // a quick double tap cannot launch AboutActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toggle image is only a field. Taps that flip it arrive through item_message_open.
    target.ivToggleMessage = Utils.findRequiredViewAsType(source, R.id.iv_toggle_message, "field 'ivToggleMessage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "method 'onClick'");
    topBarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'onClick'");
    logoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_message_open, "method 'onClick'");
    messageOpenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // target is nulled just below, so a second unbind stops here instead of touching cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.aboutItemView = null;
    target.ivToggleMessage = null;

    // Removing the listeners drops the anonymous classes that capture target, so views that
    // outlive the activity do not keep it reachable.
    aboutClickView.setOnClickListener(null);
    aboutClickView = null;
    topBarLeftView.setOnClickListener(null);
    topBarLeftView = null;
    logoutClickView.setOnClickListener(null);
    logoutClickView = null;
    messageOpenClickView.setOnClickListener(null);
    messageOpenClickView = null;
  }
}
