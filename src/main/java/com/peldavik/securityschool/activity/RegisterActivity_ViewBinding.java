/*
 * Looks up RegisterActivity's views inside a root view, assigns them to its fields, and wires
 * their events. Text changes on the phone, code and password fields are forwarded to phoneChanged,
 * textChanged and passwordChanged, and clicks are forwarded to click or onViewClicked. Every view
 * that gets a listener is kept together with its TextWatcher, so unbind can detach exactly what
 * the constructor attached. unbind then clears the activity's fields, and a second call throws.
 */
package com.peldavik.securityschool.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldavik.securityschool.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Held only so unbind can remove the watcher below from this same view.
   */
  private View view2131296547;

  private TextWatcher view2131296547TextWatcher;

  private View view2131296391;

  private View view2131296551;

  private TextWatcher view2131296551TextWatcher;

  private View view2131296549;

  private TextWatcher view2131296549TextWatcher;

  private View view2131296404;

  private View view2131296675;

  private View view2131297540;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so ids are looked up across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the id is
    // missing; castView then checks that the view is an EditText.
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'phoneChanged'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    view2131296547 = view;
    // Only onTextChanged forwards to the activity; the before and after callbacks are empty.
    view2131296547TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.phoneChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296547TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'click'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", TextView.class);
    view2131296391 = view;
    // Passes the tapped view through, so click can tell the code button, register button and eye
    // icon apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_validate_code, "field 'etValidateCode' and method 'textChanged'");
    target.etValidateCode = Utils.castView(view, R.id.et_validate_code, "field 'etValidateCode'", EditText.class);
    view2131296551 = view;
    view2131296551TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.textChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296551TextWatcher);
    view = Utils.findRequiredView(source, R.id.et_psw, "field 'etPsw' and method 'passwordChanged'");
    target.etPsw = Utils.castView(view, R.id.et_psw, "field 'etPsw'", EditText.class);
    view2131296549 = view;
    view2131296549TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.passwordChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296549TextWatcher);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'click'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", Button.class);
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The underlines get no listener, so no reference is kept for unbind.
    target.viewLine1 = Utils.findRequiredView(source, R.id.view_line1, "field 'viewLine1'");
    target.viewLine2 = Utils.findRequiredView(source, R.id.view_line2, "field 'viewLine2'");
    target.viewLine3 = Utils.findRequiredView(source, R.id.view_line3, "field 'viewLine3'");
    view = Utils.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'click'");
    target.ivEye = Utils.castView(view, R.id.iv_eye, "field 'ivEye'", ImageView.class);
    view2131296675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // tv_login has no field in the activity; only its click is wired, to onViewClicked.
    view = Utils.findRequiredView(source, R.id.tv_login, "method 'onViewClicked'");
    view2131297540 = view;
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
    RegisterActivity target = this.target;
    // target is cleared on the first call, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled first; the listeners are still removed afterwards, through this
    // binding's own view references.
    target.etPhone = null;
    target.btnGetCode = null;
    target.etValidateCode = null;
    target.etPsw = null;
    target.btnRegister = null;
    target.viewLine1 = null;
    target.viewLine2 = null;
    target.viewLine3 = null;
    target.ivEye = null;

    ((TextView) view2131296547).removeTextChangedListener(view2131296547TextWatcher);
    view2131296547TextWatcher = null;
    view2131296547 = null;
    view2131296391.setOnClickListener(null);
    view2131296391 = null;
    ((TextView) view2131296551).removeTextChangedListener(view2131296551TextWatcher);
    view2131296551TextWatcher = null;
    view2131296551 = null;
    ((TextView) view2131296549).removeTextChangedListener(view2131296549TextWatcher);
    view2131296549TextWatcher = null;
    view2131296549 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
    view2131296675.setOnClickListener(null);
    view2131296675 = null;
    view2131297540.setOnClickListener(null);
    view2131297540 = null;
  }
}
