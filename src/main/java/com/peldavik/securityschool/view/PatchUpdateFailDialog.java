/*
 * A retry-or-cancel dialog whose two buttons both report to one listener.
 */
package com.peldavik.securityschool.view;

import android.view.View;

import butterknife.OnClick;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

/**
 * 手环白名单更新失败, 可重新更新
 */
public class PatchUpdateFailDialog extends BaseDialog {

    private OnSelectListener mListener;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_patch_update_fail;
    }

    @Override
    protected void initView() {
    }

    /**
     * Retry reports true and cancel reports false; the dialog does not dismiss itself, so the
     * listener has to close it.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_retry})
    public void onViewClicked(View view) {
        if (mListener != null) {
            mListener.onSelected(view.getId() == R.id.tv_retry);
        }
    }

    public void setOnSelectListener(OnSelectListener listener) {
        mListener = listener;
    }

    public interface OnSelectListener {
        void onSelected(boolean update);
    }
}
