/*
 * Base for dialog fragments that take their content from a subclass layout. onCreateView drops the
 * title bar, inflates getLayoutResId, binds the views and only then calls initView, so initView
 * can use bound fields. onDestroyView releases that binding. Callers set the confirm action
 * through setOnConfirmListener.
 */
package com.peldavik.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Dialog with its own layout; views are bound before initView runs.
 */
public abstract class BaseDialog extends DialogFragment {

    protected DialogClickListener mConfirmListener;
    protected DialogClickListener mCancelListener;
    private Unbinder mUnBinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog is null when the fragment is shown embedded instead of as a dialog. The title
        // feature must be requested before the dialog's content is set.
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(getLayoutResId(), container, false);
        mUnBinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    public void setOnConfirmListener(DialogClickListener listener) {
        mConfirmListener = listener;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnBinder != null) {
            mUnBinder.unbind();
        }
    }

    protected abstract int getLayoutResId();

    protected abstract void initView();
}
