/*
 * Debounced click listener that passes each accepted click to MainActivity.selectTab, along with
 * the clicked view.
 */
package com.peldavik.securityschool.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class MainActivity_ViewBindingSelectTabListener extends DebouncingOnClickListener {
  final MainActivity_ViewBinding outer;

  final MainActivity target;

  MainActivity_ViewBindingSelectTabListener(MainActivity_ViewBinding outer, MainActivity target) {
    this.outer = outer;
    this.target = target;
  }

  @Override
  public void doClick(View p0) {
    target.selectTab(p0);
  }
}
