/*
 * A one-button confirmation dialog that passes the OK tap to a listener.
 */
package com.peldavik.securityschool.view;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

/**
 * 手环白名单更新成功
 */
public class PatchUpdateSuccessDialog extends BaseDialog {

    @BindView(R.id.tv_ok)
    TextView tvOk;
    /**
     * This may stay null; the click checks it before use.
     */
    private OnSelectListener mListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_patch_update_success;
    }

    @Override
    protected void initView() {
        // The tap only notifies the listener, and closing the dialog is left to it; with no
        // listener set, the tap does nothing.
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onSelected();
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        void onSelected();
    }
}
