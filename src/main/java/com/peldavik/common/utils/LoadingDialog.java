/*
 * Provides a centered loading dialog with an optional animated image and message, built only
 * through its Builder. The Builder collects the context, message, image resource, animation and
 * cancel settings. create hands them to the private constructor, which inflates
 * R.layout.loading_dialog and applies them in initViews. show creates the dialog and displays it
 * through VdsAgent.showDialog.
 */
package com.peldavik.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.common.R;

/**
 * describe: 全局通用加载对话框
 */
public class LoadingDialog extends Dialog {

    /**
     * @desc 传入自定义布局的样式
     */
    private LoadingDialog(Builder builder) {
        super(builder.context, R.style.dialogLoadingStyle);
        // The no-title feature has to be requested before the content is set below, because the
        // window rejects feature requests after that.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);//无标题栏
        getWindow().setGravity(Gravity.CENTER);//居中

        // Inflated without a parent, so the wrap_content size is supplied explicitly when it is
        // set as the content.
        View rootView = getLayoutInflater().inflate(R.layout.loading_dialog, null);//加载自定义样式

        ViewGroup.LayoutParams viewGroup = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        super.setContentView(rootView, viewGroup);

        initViews(rootView, builder);
    }

    private void initViews(View rootView, Builder builder) {
        ImageView imageView = rootView.findViewById(R.id.img);//加载进度的动态图
        TextView msg = rootView.findViewById(R.id.tipTextView);//加载进度的信息

        // An imageId of 0 keeps the image defined in the layout.
        if (builder.imageId != 0) {
            imageView.setImageResource(builder.imageId);//默认进度
        }
        // Animation is on by default, and the image's drawable must be an AnimationDrawable
        // because it is cast before start.
        if (builder.isAnimation) {
            final AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
            drawable.start();
        }
        // A null or empty message hides the text view completely.
        if (TextUtils.isEmpty(builder.msg)) {
            msg.setVisibility(View.GONE);
        } else {
            msg.setVisibility(View.VISIBLE);
            msg.setText(builder.msg);
        }

        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        setCancelable(builder.cancelable);
    }


//------------------------可自定义和创建----------------------------------------------

    @Instrumented
    public static class Builder {
        final Context context;
        String msg;
        int imageId = 0;
        /**
         * Defaults: animated, cancelable with Back, and not dismissed by touches outside.
         */
        boolean isAnimation = true, cancelable = true, canceledOnTouchOutside = false;

        public Builder(@NonNull Context context) {
            this.context = context;
        }

        //设置提示文字
        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        private Builder setImageId(@DrawableRes int imageId) {
            this.imageId = imageId;
            return this;
        }


        public Builder setAnimation(boolean animation) {
            isAnimation = animation;
            return this;
        }


        /**
         * @param isCancel 按返回键是否取消,默认为ture
         */
        public Builder setCancelable(boolean isCancel) {
            cancelable = isCancel;
            return this;
        }

        /**
         * @param isCanceledOnTouchOutside 是否点击外面取消.默认为false
         */
        public Builder setCanceledOnTouchOutside(boolean isCanceledOnTouchOutside) {
            canceledOnTouchOutside = isCanceledOnTouchOutside;
            return this;
        }

        public LoadingDialog create() {
            return new LoadingDialog(this);
        }

        /**
         * Builds a new dialog on every call and returns it so the caller can dismiss it later.
         */
        public LoadingDialog show() {
            LoadingDialog loadingDialog = create();

            if(loadingDialog instanceof Dialog){
                VdsAgent.showDialog((Dialog)loadingDialog);
            }else {
                loadingDialog.show();
            }

            return loadingDialog;
        }
    }
}
