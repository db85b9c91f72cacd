/*
 * Connects AddressActivity's layout to its fields and its click handler. The constructor looks up
 * each required view under the root and assigns ten fields. It gives six views a debouncing
 * listener that forwards to target.onClick. Those six views are kept in fields so that unbind can
 * remove their listeners. unbind also nulls the target's fields and throws if it is called a
 * second time.
 */
package com.talbetia.repair.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talbetia.repair.R;
import com.talbetia.repair.ui.view.wheel.WheelView;

public class AddressActivity_ViewBinding implements Unbinder {
  private AddressActivity target;

  /**
   * Holds one of the six click-bound views until unbind; the five fields below serve the same
   * role.
   */
  private View view2131624108;

  private View view2131624117;

  private View view2131624110;

  private View view2131624111;

  private View view2131624112;

  private View view2131624113;

  public AddressActivity_ViewBinding(AddressActivity target) {
    // Uses the window's decor view as the root, so every lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AddressActivity_ViewBinding(final AddressActivity target, View source) {
    this.target = target;

    View view;
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // tv_city is both a field and a click target, so it is looked up once and then cast to
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onClick'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    view2131624108 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.rg_sex, "field 'radioGroup'", RadioGroup.class);
    view = Utils.findRequiredView(source, R.id.layout_wheel_root, "field 'layoutWheelRoot' and method 'onClick'");
    // layoutWheelRoot is declared as a plain View, so it is assigned without a cast; btnSave below
    // is handled the same way.
    target.layoutWheelRoot = view;
    view2131624111 = view;
    // Clicks on the chooser's root overlay also reach onClick, which then hides the wheels and
    // shows the save button again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.wheelViewP = Utils.findRequiredViewAsType(source, R.id.wheel_view_p, "field 'wheelViewP'", WheelView.class);
    target.wheelViewC = Utils.findRequiredViewAsType(source, R.id.wheel_view_c, "field 'wheelViewC'", WheelView.class);
    target.wheelViewD = Utils.findRequiredViewAsType(source, R.id.wheel_view_d, "field 'wheelViewD'", WheelView.class);
    // The save button's clicks go to onClick, which runs saveAddress's validation chain.
    view = Utils.findRequiredView(source, R.id.btn_save_address, "field 'btnSave' and method 'onClick'");
    target.btnSave = view;
    view2131624110 = view;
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
    // layout_wheel is bound only for clicks. onClick has no case for it, so its clicks fall to the
    // default branch and change nothing.
    view = Utils.findRequiredView(source, R.id.layout_wheel, "method 'onClick'");
    view2131624112 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_ok confirms the wheel selection, writing the region label and the city entity when all
    // three levels have items.
    view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onClick'");
    view2131624113 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressActivity target = this.target;
    // target is cleared first, so a repeated unbind throws here before touching nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the view references the activity held.
    target.editName = null;
    target.editPhone = null;
    target.tvCity = null;
    target.editAddress = null;
    target.radioGroup = null;
    target.layoutWheelRoot = null;
    target.wheelViewP = null;
    target.wheelViewC = null;
    target.wheelViewD = null;
    target.btnSave = null;

    // Each stored view loses its listener, and with it the reference back to the activity, before
    // the field itself is cleared.
    view2131624108.setOnClickListener(null);
    view2131624108 = null;
    view2131624110.setOnClickListener(null);
    view2131624110 = null;
    view2131624111.setOnClickListener(null);
    view2131624111 = null;
    view2131624117.setOnClickListener(null);
    view2131624117 = null;
    view2131624112.setOnClickListener(null);
    view2131624112 = null;
    view2131624113.setOnClickListener(null);
    view2131624113 = null;
  }
}
