/*
 * Connects ForgetPasswordActivity's fields and callbacks to views in its layout, and later
 * disconnects them. The constructor looks up each required view by id and stores it in the
 * activity's field. It then attaches listeners that forward text changes to phoneChanged or
 * inputChanged, and clicks to click or onViewClicked. Views that carry listeners, and the watchers
 * attached to them, are also kept here so unbind can detach exactly those listener instances.
 * unbind must be called once after the constructor; a second call throws.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.common.widget.CustomEditText;
import com.peldavik.securityschool.R;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; once it is null the binding counts as released.
   */
  private ForgetPasswordActivity target;

  /**
   * Views that have listeners, and the watcher instances attached to them, are held so unbind can
   * remove the same objects, because removeTextChangedListener matches by instance.
   */
  private View etPhoneView;

  private TextWatcher etPhoneTextWatcher;

  private View btnGetCodeView;

  private View etValidateCodeView;

  private TextWatcher etValidateCodeTextWatcher;

  private View etPswView;

  private TextWatcher etPswTextWatcher;

  private View etAgainPswView;

  private TextWatcher etAgainPswTextWatcher;

  private View btnResetView;

  private View ivBackView;

  @UiThread
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    // Binds against the window's decor view, so every id is searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPasswordActivity_ViewBinding(final ForgetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an exception that names this description when the id is absent,
    // so a layout missing any of these views stops binding here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'phoneChanged'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    // Only onTextChanged forwards, passing the text, start, replaced count and new count in the
    // platform's argument order; the other two callbacks do nothing.
    etPhoneTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPhoneTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'click'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", TextView.class);
    btnGetCodeView = view;
    // DebouncingOnClickListener collapses rapid repeated taps into one doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // btnGetCode and btnReset both route to click with the tapped view, so the activity has to
        // tell them apart by that view, for example by its id.
        target.click(p0);
      }
    });
    // The validation code, password and confirmation fields all forward to the same inputChanged,
    // which receives only the text and counts, not which field changed.
    view = Utils.findRequiredView(source, R.id.et_validate_code, "field 'etValidateCode' and method 'inputChanged'");
    target.etValidateCode = Utils.castView(view, R.id.et_validate_code, "field 'etValidateCode'", CustomEditText.class);
    etValidateCodeView = view;
    etValidateCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.inputChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etValidateCodeTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_psw, "field 'etPsw' and method 'inputChanged'");
    target.etPsw = Utils.castView(view, R.id.et_psw, "field 'etPsw'", CustomEditText.class);
    etPswView = view;
    etPswTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.inputChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPswTextWatcher);
    view = Utils.findRequiredView(source, R.id.et_again_psw, "field 'etAgainPsw' and method 'inputChanged'");
    target.etAgainPsw = Utils.castView(view, R.id.et_again_psw, "field 'etAgainPsw'", CustomEditText.class);
    etAgainPswView = view;
    etAgainPswTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.inputChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etAgainPswTextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_reset, "field 'btnReset' and method 'click'");
    target.btnReset = Utils.castView(view, R.id.btn_reset, "field 'btnReset'", Button.class);
    btnResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The four line views are bound as fields only; they have no listeners, so no view is kept for
    // them.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
    target.viewLine4 = Utils.findRequiredView(source, R.id.view_line4, "field 'viewLine4'");
    // The back icon has a click method but no field, so only the view is kept, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind sees the released state, even if a step below
    // throws.
    this.target = null;

    // Nulling the activity's fields and removing the listeners below stops callbacks into the
    // activity and drops the binding's hold on its views.
    target.etPhone = null;
    target.btnGetCode = null;
    target.etValidateCode = null;
    target.etPsw = null;
    target.etAgainPsw = null;
    target.btnReset = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.viewLine4 = null;

    ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
    etPhoneTextWatcher = null;
    etPhoneView = null;

    btnGetCodeView.setOnClickListener(null);
    btnGetCodeView = null;

    ((TextView) etValidateCodeView).removeTextChangedListener(etValidateCodeTextWatcher);
    etValidateCodeTextWatcher = null;
    etValidateCodeView = null;

    ((TextView) etPswView).removeTextChangedListener(etPswTextWatcher);
    etPswTextWatcher = null;
    etPswView = null;

    ((TextView) etAgainPswView).removeTextChangedListener(etAgainPswTextWatcher);
    etAgainPswTextWatcher = null;
    etAgainPswView = null;

    btnResetView.setOnClickListener(null);
    btnResetView = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
