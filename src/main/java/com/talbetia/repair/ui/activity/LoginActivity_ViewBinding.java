/*
 * Assigns LoginActivity's six view fields from a source root and sends clicks from six views to
 * onClick(View). It passes the clicked view, so the activity's switch on its id chooses the
 * action. btnCode and tvLoginType are looked up once, then cast and used as both a field and a
 * click source. Each clicked view is kept in its own field so unbind can remove its listener.
 * unbind clears the target, nulls the six fields and detaches the six listeners, and it throws
 * IllegalStateException if called again.
 */
package com.talbetia.repair.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbetia.repair.R;
import com.talbetia.repair.ui.view.TimedButton;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View view2131624119;

  private View view2131624129;

  private View view2131624117;

  private View view2131624130;

  private View view2131624128;

  private View view2131624131;

  /**
   * Searches from the window's decor view, so the activity's content must be set before binding,
   * as onCreate does.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // findRequiredView fails when the id is absent, so every bound id must exist in the layout.
    view = Utils.findRequiredView(source, R.id.btn_code, "field 'btnCode' and method 'onClick'");
    target.btnCode = Utils.castView(view, R.id.btn_code, "field 'btnCode'", TimedButton.class);
    view2131624119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layoutCode is kept as a plain View, so no cast check applies to it.
    target.layoutCode = Utils.findRequiredView(source, R.id.layout_code, "field 'layoutCode'");
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_type, "field 'tvLoginType' and method 'onClick'");
    target.tvLoginType = Utils.castView(view, R.id.tv_login_type, "field 'tvLoginType'", TextView.class);
    view2131624129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The next four views only send clicks; no activity field receives them.
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "method 'onClick'");
    view2131624117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_register, "method 'onClick'");
    view2131624130 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view2131624128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_login_wechat, "method 'onClick'");
    view2131624131 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // A local copy lets the fields be cleared after this.target is nulled.
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editCode = null;
    target.btnCode = null;
    target.layoutCode = null;
    target.editPassword = null;
    target.tvLoginType = null;

    // Detaching the listeners stops later clicks on these views from reaching the cleared target.
    view2131624119.setOnClickListener(null);
    view2131624119 = null;
    view2131624129.setOnClickListener(null);
    view2131624129 = null;
    view2131624117.setOnClickListener(null);
    view2131624117 = null;
    view2131624130.setOnClickListener(null);
    view2131624130 = null;
    view2131624128.setOnClickListener(null);
    view2131624128 = null;
    view2131624131.setOnClickListener(null);
    view2131624131 = null;
  }
}
