/*
 * Shows a loading dialog with an optional line of text taken from the arguments bundle. Cancelling
 * is turned off when the view is set up, so only code holding the instance can close it.
 */
package com.peldavik.securityschool.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;

/**
 * 手表loading动画
 */

public class ConnecttingDialog extends BaseDialog {
    private static final String TAG = ConnecttingDialog.class.getSimpleName();

    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * @param content 提示的文字内容
     * @return 手表loading动画类实例
     */
    public static ConnecttingDialog newInstance(String content) {
        ConnecttingDialog fragment = new ConnecttingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("CONTENT", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * @return 手表loading动画类实例
     */
    public static ConnecttingDialog newInstance() {
        // Without CONTENT the layout's own text stays.
        ConnecttingDialog fragment = new ConnecttingDialog();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_watch_loading;
    }

    @Override
    protected void initView() {
        // Back press and outside taps no longer close it; the caller must dismiss it when the work
        // ends.
        setCancelable(false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String content = bundle.getString("CONTENT");
            // A null or empty message is skipped rather than blanking the view.
            if (!TextUtils.isEmpty(content)) {
                tvContent.setText(content);
            }
        }
    }
}
