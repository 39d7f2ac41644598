/*
 * Shows a full-width dialog pinned to the bottom of the screen, with a formatted price, two
 * payment choices and a confirm button. Tapping a choice stores it in mPay and swaps the selected
 * and unselected icons through setSelectState. Confirming hands mPay to the listener set by
 * setOnSelectPayListener, if there is one, and then always dismisses. Views are looked up only in
 * init, which runs from onCreate, so setSelectState works only after the dialog has been created.
 */
package com.peldavik.securityschool.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.utils.MoneyUtil;

import java.util.Objects;

public class SelectPayDialog extends Dialog {
    private Context context;
    OnSelectPayListener mListener;
    double selectPrice;
    LinearLayout ll_zfb;
    TextView tv_price;
    ImageView iv_zfb;
    LinearLayout ll_wx;
    ImageView iv_wx;
    Button btn_sure;
    /**
     * This is the choice reported if the user confirms without tapping an option; init never calls
     * setSelectState, so the icons shown before the first tap come from the layout.
     */
    Pay mPay=Pay.ZFB;
    public SelectPayDialog(Context context,double price) {
        super(context, R.style.DialogAuth);
        this.context = context;
        this.selectPrice=price;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_pay, null);
        setContentView(view);
        ll_zfb=view.findViewById(R.id.ll_zfb);
        tv_price=view.findViewById(R.id.tv_price);
        iv_zfb=view.findViewById(R.id.iv_zfb);
        ll_wx=view.findViewById(R.id.ll_wx);
        iv_wx=view.findViewById(R.id.iv_wx);
        btn_sure=view.findViewById(R.id.btn_sure);
        // selectPrice is fixed at construction, so showing a different price needs a new dialog.
        tv_price.setText(MoneyUtil.formatMoney(selectPrice)+"元");
        ll_zfb.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mPay=Pay.ZFB;
                setSelectState(mPay);
            }
        });
        ll_wx.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mPay=Pay.WX;
                setSelectState(mPay);
            }
        });
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // With no listener the choice is dropped, but the dialog still closes.
                if (mListener!=null){
                    mListener.onSelected(mPay);
                }
                dismiss();
            }
        });
        Window window = getWindow();
        // requireNonNull throws if the dialog has no window; otherwise the window is stretched to
        // full width and anchored at the bottom.
        WindowManager.LayoutParams lp = Objects.requireNonNull(window).getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    public void setOnSelectPayListener(OnSelectPayListener listener) {
        mListener = listener;
    }

    /**
     * Exactly one of the two icons shows as selected; both ImageViews stay null until init has
     * run.
     */
    public void setSelectState(Pay pay){
        iv_wx.setImageResource(pay==Pay.WX?R.mipmap.ic_selected:R.mipmap.ic_not_selected);
        iv_zfb.setImageResource(pay==Pay.ZFB?R.mipmap.ic_selected:R.mipmap.ic_not_selected);
    }

    public interface OnSelectPayListener {
        void onSelected(Pay type);
    }
    public static enum Pay{ZFB,WX}
}
