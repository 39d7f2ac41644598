/*
 * Assigns ChooseClassDialog's bound views from an inflated layout and clears them again on unbind.
 * The constructor fills all ten fields, and unbind nulls the same ten fields exactly once.
 */
package com.peldavik.securityschool.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;

public class ChooseClassDialog_ViewBinding implements Unbinder {
  private ChooseClassDialog target;

  @UiThread
  public ChooseClassDialog_ViewBinding(ChooseClassDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, so
    // the layout must contain all ten views.
    target.tvPrimary1 = Utils.findRequiredViewAsType(source, R.id.tv_primary1, "field 'tvPrimary1'", TextView.class);
    target.tvPrimary2 = Utils.findRequiredViewAsType(source, R.id.tv_primary2, "field 'tvPrimary2'", TextView.class);
    target.tvPrimary3 = Utils.findRequiredViewAsType(source, R.id.tv_primary3, "field 'tvPrimary3'", TextView.class);
    target.tvPrimary4 = Utils.findRequiredViewAsType(source, R.id.tv_primary4, "field 'tvPrimary4'", TextView.class);
    target.tvPrimary5 = Utils.findRequiredViewAsType(source, R.id.tv_primary5, "field 'tvPrimary5'", TextView.class);
    target.tvPrimary6 = Utils.findRequiredViewAsType(source, R.id.tv_primary6, "field 'tvPrimary6'", TextView.class);
    target.tvMiddle1 = Utils.findRequiredViewAsType(source, R.id.tv_middle1, "field 'tvMiddle1'", TextView.class);
    target.tvMiddle2 = Utils.findRequiredViewAsType(source, R.id.tv_middle2, "field 'tvMiddle2'", TextView.class);
    target.tvMiddle3 = Utils.findRequiredViewAsType(source, R.id.tv_middle3, "field 'tvMiddle3'", TextView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'ivClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseClassDialog target = this.target;
    // A second unbind throws, which is why the dialog nulls its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are cleared, so this binding no longer
    // holds the dialog.
    this.target = null;

    target.tvPrimary1 = null;
    target.tvPrimary2 = null;
    target.tvPrimary3 = null;
    target.tvPrimary4 = null;
    target.tvPrimary5 = null;
    target.tvPrimary6 = null;
    target.tvMiddle1 = null;
    target.tvMiddle2 = null;
    target.tvMiddle3 = null;
    target.ivClose = null;
  }
}
