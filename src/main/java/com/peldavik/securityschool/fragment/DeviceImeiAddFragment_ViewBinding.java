/*
 * Binds and releases DeviceImeiAddFragment's device-number field. The constructor looks up
 * R.id.edit_device_imei in the source view, fails if it is missing or is not a CustomEditText, and
 * assigns it; unbind clears both the field and the target.
 */
package com.peldavik.securityschool.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldavik.common.widget.CustomEditText;
import com.peldavik.securityschool.R;

public class DeviceImeiAddFragment_ViewBinding implements Unbinder {
  private DeviceImeiAddFragment target;

  @UiThread
  public DeviceImeiAddFragment_ViewBinding(DeviceImeiAddFragment target, View source) {
    this.target = target;

    target.editDeviceImei = Utils.findRequiredViewAsType(source, R.id.edit_device_imei, "field 'editDeviceImei'", CustomEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceImeiAddFragment target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editDeviceImei = null;
  }
}
