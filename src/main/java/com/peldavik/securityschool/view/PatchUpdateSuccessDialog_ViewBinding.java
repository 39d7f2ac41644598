/*
 * Binds the tvOk field of a PatchUpdateSuccessDialog and releases it. The constructor finds the
 * view by id in the given root, and unbind clears the reference.
 */
package com.peldavik.securityschool.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;

public class PatchUpdateSuccessDialog_ViewBinding implements Unbinder {
  private PatchUpdateSuccessDialog target;

  @UiThread
  public PatchUpdateSuccessDialog_ViewBinding(PatchUpdateSuccessDialog target, View source) {
    this.target = target;

    target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PatchUpdateSuccessDialog target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOk = null;
  }
}
