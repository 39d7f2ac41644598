/*
 * Shows a payment reminder in one of two forms picked by its arguments: an overdue-fee notice
 * naming a student, or an excess-usage notice with a total amount and an optional cancel button.
 * It does not use BaseDialog, so it binds its own views in onCreateView, releases them in
 * onDestroyView, builds its Dialog with the DialogAuth style and sizes the window in onStart. The
 * charge button hands control to the listener set through setSelectListener.
 */
package com.peldavik.securityschool.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;

/**
 * 自定义弹框提示框
 */
public class NewCommonDialog extends DialogFragment {
    /**
     * Held from onCreateView to onDestroyView so the bindings can be released together with the
     * view.
     */
    private Unbinder mUnbinder;
    Listener mSelectListener;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_description)
    TextView tvDescription;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_charge)
    TextView tvCharge;


    /**
     * 通讯费
     */
    public static NewCommonDialog newInstance(String studentName) {
        NewCommonDialog fragment = new NewCommonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("studentName", studentName);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 超额费
     * @param totalCost 总花费
     * @param cancelButton true: 可以取消 false: 不可取消
     */
    public static NewCommonDialog newInstance(double totalCost,boolean cancelButton) {
        NewCommonDialog fragment = new NewCommonDialog();
        Bundle bundle = new Bundle();
        bundle.putDouble("totalCost", totalCost);
        bundle.putBoolean("cancelable",cancelButton);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_charge, container, false);
        mUnbinder = ButterKnife.bind(this, root);
        // A non-empty name picks the overdue branch; the excess-usage factory stores no name, so
        // its dialogs always land in the else branch.
        final String studentName = getArguments().getString("studentName");
        if (!TextUtils.isEmpty(studentName)) {
            tvDescription.setText("您的孩子" + studentName + "通讯费用已欠费，请您及时充值缴费。");
            tv_cancel.setText("取消");
            tv_title.setText("温馨提示");
        } else {
            // Missing keys read as 0.0 and false, so a bundle without these values shows a zero
            // amount and hides cancel.
            final double totalCost = getArguments().getDouble("totalCost");
            boolean cancelButton = getArguments().getBoolean("cancelable");
            tvDescription.setText("您孩子的安心手环已累积产生"+totalCost+"元超额使用语音费用，长期欠缴可能导致手环停机，请及时缴纳。");
            if (cancelButton){
                tv_cancel.setText("取消");
                tv_cancel.setVisibility(View.VISIBLE);
            }else {
                tv_cancel.setVisibility(View.GONE);
            }
            tv_title.setText("欠费提醒");
        }
        tvCharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs and the dialog stays open afterwards. A dialog re-created
                // without its listener just closes.
                if (mSelectListener != null) {
                    mSelectListener.onClick();
                } else {
                    dismissAllowingStateLoss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses plain dismiss, unlike the state-loss variant used by the charge button.
                dismiss();
            }
        });
        return root;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getContext(), R.style.DialogAuth);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so the 380 by 320 size and centred gravity are applied again each
        // time the dialog becomes visible.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = UiTools.dipToPx(getContext(), 380);
        params.height = UiTools.dipToPx(getContext(), 320);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            // Cleared so a later call does not unbind a second time.
            mUnbinder = null;
        }
    }

    public interface Listener {
        void onClick();
    }

    public void setSelectListener(Listener listener) {
        mSelectListener = listener;
    }
}
