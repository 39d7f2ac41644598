/*
 * Asks the user to prepay a student's call fee, with the student's name inside a fixed sentence
 * and a charge button. newInstance puts the name in the arguments. onCreateView inflates the
 * layout, binds the views with ButterKnife and reads the name back, and onStart sizes the window
 * once the dialog exists. The charge button hands control to the listener from setSelectListener.
 * onDestroyView releases the bindings.
 */
package com.peldavik.securityschool.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;

/**
 *
 * 给学员充值通话费弹窗
 *
 */

public class StudentChargeDialog extends DialogFragment{
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_charge)
    TextView tvCharge;

    private Unbinder mUnbinder;
    Listener mSelectListener;

    public static StudentChargeDialog newInstance(String bundleName) {
        StudentChargeDialog dialogFragment = new StudentChargeDialog();
        Bundle args = new Bundle();
        args.putString("studentName", bundleName);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_student_charge, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        // getArguments() is used without a null check, so the dialog must be created through
        // newInstance.
        String userName = getArguments().getString("studentName");
        tvDescription.setText("给" + userName + "的电子手环预缴通讯费就能使用App全部功能啦!");
        tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The listener is empty after the dialog is re-created; such a dialog just
                // closes.
                if (mSelectListener != null) {
                    // When a listener is set the dialog stays open, so the listener's owner must
                    // dismiss it.
                    mSelectListener.onClick();
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the DialogAuth style instead of the default dialog theme.
        return new Dialog(getContext(), R.style.DialogAuth);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The size is applied after super.onStart so that the dialog's window already exists. The
        // 380 by 320 dp are converted through dipToPx.
        lp.width = UiTools.dipToPx(getContext(), 380);
        lp.height = UiTools.dipToPx(getContext(), 320);
        dialogWindow.setAttributes(lp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Clearing the reference keeps a second onDestroyView call from unbinding twice.
            mUnbinder = null;
        }
    }

    public void setSelectListener(Listener listener) {
        this.mSelectListener = listener;
    }

    public interface Listener {
        void onClick();
    }
}
