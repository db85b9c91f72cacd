/*
 * Connects AboutActivity's layout to its fields and its click handler. The constructor looks up
 * each required view under the given root and assigns the two TextView fields. It gives four views
 * a debouncing listener that forwards to target.onClick. Those four views are kept in fields so
 * that unbind can detach their listeners and null the target's fields. unbind can run only once.
 */
package com.talbetia.repair.ui.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbetia.repair.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * Holds one of the four click-bound views so unbind can remove its listener later; the same
   * applies to the three fields below.
   */
  private View view2131624099;

  private View view2131624117;

  private View view2131624100;

  private View view2131624097;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.tvLocalVersion = Utils.findRequiredViewAsType(source, R.id.tv_version_local, "field 'tvLocalVersion'", TextView.class);
    // tv_version_server is both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.tv_version_server, "field 'tvServiceVersion' and method 'onClick'");
    target.tvServiceVersion = Utils.castView(view, R.id.tv_version_server, "field 'tvServiceVersion'", TextView.class);
    view2131624099 = view;
    // The debouncing listener suppresses rapid repeat clicks, then passes the clicked view to
    // onClick, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_top_bar_left, "method 'onClick'");
    view2131624117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_protocol, "method 'onClick'");
    view2131624100 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_icon, "method 'onClick'");
    view2131624097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // target is cleared before anything else, so a second unbind fails here instead of touching
    // already-nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLocalVersion = null;
    target.tvServiceVersion = null;

    // Removing each listener stops the views from keeping references back to the activity through
    // the anonymous listeners.
    view2131624099.setOnClickListener(null);
    view2131624099 = null;
    view2131624117.setOnClickListener(null);
    view2131624117 = null;
    view2131624100.setOnClickListener(null);
    view2131624100 = null;
    view2131624097.setOnClickListener(null);
    view2131624097 = null;
  }
}
