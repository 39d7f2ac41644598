/*
 * Shows a fixed success layout that the user cannot close by back press or an outside tap, so code
 * must dismiss it.
 */
package com.peldavik.securityschool.dialog;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

public class SuccessDialog extends BaseDialog {
    public static SuccessDialog newInstance() {
        return new SuccessDialog();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_watch_success;
    }

    @Override
    protected void initView() {
        setCancelable(false);
    }
}
