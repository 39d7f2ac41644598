/*
 * Shows a title and a message passed to newInstance, with cancel, confirm and solve actions.
 * newInstance stores both strings in the arguments bundle, and initView reads them back, fills the
 * bound text views and attaches the click handlers. Cancel only closes the dialog. Confirm closes
 * it and then calls mConfirmListener. Solve calls the listener set through setSolveClickListener
 * and leaves the dialog open.
 */
package com.peldavik.securityschool.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

public class SimpleDialog extends BaseDialog {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_solve)
    TextView tvSolve;
    private SolveClickListener listener;

    /**
     * A dialog built with the plain constructor has no arguments, so initView skips its whole
     * block and leaves every button without a click handler.
     */
    public static SimpleDialog newInstance(String title, String content) {
        SimpleDialog dialog = new SimpleDialog();
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        bundle.putString("CONTENT", content);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_simple_1;
    }

    @Override
    protected void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("TITLE");
            String content = bundle.getString("CONTENT");
            tvTitle.setText(title);
            tvContent.setText(content);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    SimpleDialog.this.dismissAllowingStateLoss();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The dialog is dismissed before the confirm listener runs, so the listener
                    // cannot rely on the dialog still being shown. dismissAllowingStateLoss avoids
                    // an exception when the host has already saved its state.
                    SimpleDialog.this.dismissAllowingStateLoss();
                    if (mConfirmListener != null) {
                        mConfirmListener.onClick();
                    }
                }
            });
            tvSolve.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Solve never dismisses, so the listener decides whether to close the dialog.
                    // With no listener set, the click does nothing.
                    if (listener != null) {
                        listener.onClick();
                    }
                }
            });
        }
    }

    public void setSolveClickListener(SolveClickListener listener) {
        this.listener = listener;
    }

    public interface SolveClickListener {
        void onClick();
    }
}
