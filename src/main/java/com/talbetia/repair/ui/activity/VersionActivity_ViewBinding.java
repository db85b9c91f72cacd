/*
 * Connects VersionActivity's six view fields to its layout and routes taps on cancel and update to
 * the activity's onClick. Every lookup is required, so a missing id or a view of the wrong type
 * makes the constructor fail. The two clickable views are kept so that unbind can remove their
 * listeners. unbind also nulls the six fields and throws if called a second time.
 */
package com.talbetia.repair.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbetia.repair.R;

public class VersionActivity_ViewBinding implements Unbinder {
  private VersionActivity target;

  private View tvCancelClickView;
  private View tvUpdateClickView;

  public VersionActivity_ViewBinding(VersionActivity target) {
    // The whole window is searched, starting from the decor view.
    this(target, target.getWindow().getDecorView());
  }

  public VersionActivity_ViewBinding(final VersionActivity target, View source) {
    this.target = target;

    View view;
    target.tvVersionName = Utils.findRequiredViewAsType(source, R.id.tv_version_name, "field 'tvVersionName'", TextView.class);
    target.tvVersionContent = Utils.findRequiredViewAsType(source, R.id.tv_version_content, "field 'tvVersionContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    // Cancel is both a field and a click target, so one lookup serves both.
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'btnUpdate' and method 'onClick'");
    // The id is tv_update but the field is a Button, so castView fails if the layout puts any
    // other view type at that id.
    target.btnUpdate = Utils.castView(view, R.id.tv_update, "field 'btnUpdate'", Button.class);
    tvUpdateClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The seek bar and the progress label get no listener here. The activity sets the bar's touch
    // blocker itself in initData.
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar_progress, "field 'seekBar'", SeekBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_download_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  public void unbind() {
    VersionActivity target = this.target;
    // target is cleared right after this check, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersionName = null;
    target.tvVersionContent = null;
    target.tvCancel = null;
    target.btnUpdate = null;
    target.seekBar = null;
    target.tvProgress = null;

    // Detaching the listeners drops their references to target.
    tvCancelClickView.setOnClickListener(null);
    tvCancelClickView = null;
    tvUpdateClickView.setOnClickListener(null);
    tvUpdateClickView = null;
  }
}
