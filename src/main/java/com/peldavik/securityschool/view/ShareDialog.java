/*
 * Offers a bottom-anchored, full-width share sheet with five platform tiles and a cancel button,
 * all handled by one onClick. The caller builds the shared web page with setUMWeb and may register
 * a UMShareListener. Each platform tap creates a new Umeng ShareAction from the stored activity,
 * sets the matching SHARE_MEDIA target, the last page built and that listener, starts the share,
 * and closes the dialog. onClick reads the web field as it stands at tap time, so setUMWeb belongs
 * before the sheet is used.
 */
package com.peldavik.securityschool.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.securityschool.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Objects;

@Instrumented
public class ShareDialog  extends Dialog implements View.OnClickListener  {
    /**
     * This field is replaced on each setUMWeb call, so only the most recent link, title,
     * description and thumbnail are shared.
     */
    private UMWeb web;
    private UMShareListener mListener;
    /**
     * Kept as an Activity because each ShareAction is constructed from it; the thumbnails are
     * built from it too.
     */
    private Activity activity;
    private LinearLayout ll_weixin_zone,ll_weixin,ll_qq_friend,ll_qq_zone,ll_weibo;
    private TextView tv_share_cancel;

    public ShareDialog(@NonNull Activity activity) {
        super(activity, R.style.DialogAuth);
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void init() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        setContentView(view);
        ll_weixin_zone=view.findViewById(R.id.ll_weixin_zone);
        ll_weixin=view.findViewById(R.id.ll_weixin);
        ll_qq_friend=view.findViewById(R.id.ll_qq_friend);
        ll_qq_zone=view.findViewById(R.id.ll_qq_zone);
        ll_weibo=view.findViewById(R.id.ll_weibo);
        tv_share_cancel=view.findViewById(R.id.tv_share_cancel);
        ll_weixin_zone.setOnClickListener(this);
        ll_weixin.setOnClickListener(this);
        ll_qq_friend.setOnClickListener(this);
        ll_qq_zone.setOnClickListener(this);
        ll_weibo.setOnClickListener(this);
        tv_share_cancel.setOnClickListener(this);
        Window window = getWindow();
        WindowManager.LayoutParams lp = Objects.requireNonNull(window).getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    public void setShareListener(UMShareListener listener) {
        mListener = listener;
    }

    /**
     * Title and description are set only when non-empty, and TextUtils.isEmpty counts null as
     * empty, so null leaves them unset. The thumbnail comes from the img string when one is given
     * and from the launcher icon otherwise, so the page always carries one.
     */
    public void setUMWeb(String link,String title,String description,String img) {
        web=new UMWeb(link);
        if (!TextUtils.isEmpty(title))
            web.setTitle(title);
        if (!TextUtils.isEmpty(description))
            web.setDescription(description);
        if (!TextUtils.isEmpty(img)){
            UMImage image= new UMImage(activity, img);
            web.setThumb(image);
        }else{
            UMImage image= new UMImage(activity, R.drawable.ic_launcher);
            web.setThumb(image);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // All five tiles follow the same steps and differ only in the SHARE_MEDIA value. dismiss
        // runs right after share is started and does not wait for the listener callbacks.
        switch (view.getId()){
            case R.id.ll_qq_friend:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(mListener).share();
                dismiss();
                break;
            case R.id.ll_qq_zone:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(mListener).share();
                dismiss();
                break;
            case R.id.ll_weibo:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(mListener).share();
                dismiss();
                break;
            case R.id.ll_weixin:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(mListener).share();
                dismiss();
                break;
            case R.id.ll_weixin_zone:
                new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(mListener).share();
                dismiss();
                break;
            // Cancel closes the sheet without sharing; any other id falls to default and does
            // nothing.
            case R.id.tv_share_cancel:
                dismiss();
                break;
                default:break;
        }

    }
}
