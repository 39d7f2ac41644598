/*
 * Butter Knife binding for LoginActivity. The constructor looks up each required view under the
 * given root, casts it to the field's type and stores it in the activity. The phone and password
 * fields get text watchers that pass each edit to phoneChanged and passwordChanged. Four clickable
 * views get debounced click listeners. Each view that has a listener is also kept here, so unbind
 * can detach that listener after clearing the activity's fields. unbind works once per binding; a
 * second call throws.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.common.widget.CustomEditText;
import com.peldavik.common.widget.CustomPhoneEditText;
import com.peldavik.securityschool.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept together with its watcher because removeTextChangedListener must be given the same
   * watcher instance that was added.
   */
  private View etPhoneView;

  private TextWatcher etPhoneTextWatcher;

  private View etPswView;

  private TextWatcher etPswTextWatcher;

  private View loginView;

  private View userProtolView;

  private View regView;

  private View forgetView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the root, so any id in the activity's whole view tree can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the tree; the description names both the
    // field and the method so the error says what needed the view.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'phoneChanged'");
    // castView checks the found view against the field type and fails with the same id and
    // description instead of throwing a bare ClassCastException later.
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", CustomPhoneEditText.class);
    etPhoneView = view;
    // Only onTextChanged forwards; its four arguments reach phoneChanged unchanged, and the before
    // and after callbacks do nothing.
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
    view = Utils.findRequiredView(source, R.id.et_psw, "field 'etPsw' and method 'passwordChanged'");
    target.etPsw = Utils.castView(view, R.id.et_psw, "field 'etPsw'", CustomEditText.class);
    etPswView = view;
    etPswTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passwordChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(etPswTextWatcher);
    // The login button, the register text and the forget text all call the same click(View), so
    // the activity must tell them apart by the view it is given.
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'click'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginView = view;
    // DebouncingOnClickListener makes a quick double tap reach doClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Unlike the three views above, this one calls the no-argument onViewClicked, so the clicked
    // view is not passed on.
    view = Utils.findRequiredView(source, R.id.tv_userProtol, "field 'tvUserProtol' and method 'onViewClicked'");
    target.tvUserProtol = Utils.castView(view, R.id.tv_userProtol, "field 'tvUserProtol'", TextView.class);
    userProtolView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // viewPhone and viewPsw are bound as plain Views with no listener, so no reference to them is
    // kept for unbind.
    target.viewPhone = Utils.findRequiredView(source, R.id.view_phone, "field 'viewPhone'");
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.viewPsw = Utils.findRequiredView(source, R.id.view_psw, "field 'viewPsw'");
    view = Utils.findRequiredView(source, R.id.tv_reg, "field 'tvReg' and method 'click'");
    target.tvReg = Utils.castView(view, R.id.tv_reg, "field 'tvReg'", TextView.class);
    regView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'click'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    forgetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tvLoginTitle = Utils.findRequiredViewAsType(source, R.id.tv_login_title, "field 'tvLoginTitle'", TextView.class);
    target.llTitle = Utils.findRequiredViewAsType(source, R.id.ll_title, "field 'llTitle'", LinearLayout.class);
    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.iv_logo, "field 'ivLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // this.target doubles as the bound flag; once it is null, calling unbind again fails here
    // instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPhone = null;
    target.etPsw = null;
    target.btnLogin = null;
    target.tvUserProtol = null;
    target.viewPhone = null;
    target.tvLogin = null;
    target.viewPsw = null;
    target.tvReg = null;
    target.tvForget = null;
    target.tvLoginTitle = null;
    target.llTitle = null;
    target.ivLogo = null;

    ((TextView) etPhoneView).removeTextChangedListener(etPhoneTextWatcher);
    etPhoneTextWatcher = null;
    etPhoneView = null;
    ((TextView) etPswView).removeTextChangedListener(etPswTextWatcher);
    etPswTextWatcher = null;
    etPswView = null;
    // Clearing the click listeners drops the anonymous listeners, which hold the activity through
    // the captured target.
    loginView.setOnClickListener(null);
    loginView = null;
    userProtolView.setOnClickListener(null);
    userProtolView = null;
    regView.setOnClickListener(null);
    regView = null;
    forgetView.setOnClickListener(null);
    forgetView = null;
  }
}
