/*
 * Binds no fields on H5Activity. It only sends clicks from the top-bar left view to onClick and
 * keeps that view in view2131624117. unbind drops the target and that listener, and a second call
 * throws IllegalStateException.
 */
package com.talbetia.repair.ui.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbetia.repair.R;

public class H5Activity_ViewBinding implements Unbinder {
  private H5Activity target;

  private View view2131624117;

  public H5Activity_ViewBinding(H5Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public H5Activity_ViewBinding(final H5Activity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "method 'onClick'");
    view2131624117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    // There are no target fields to null here, so target is only checked and cleared.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131624117.setOnClickListener(null);
    view2131624117 = null;
  }
}
