/*
 * Stand-in for SuperTextView 2.x (com.allen.library.SuperTextView): a settings row with an
 * optional left icon, a left text, a right text and an optional right icon (e.g. an arrow), set
 * from the attributes sLeftIconRes, sLeftTextString, sRightTextString, sRightIconRes.
 */
package com.allen.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SuperTextView extends LinearLayout {
    private final TextView leftTextView;
    private final TextView rightTextView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
        }
        // Only these four attributes are read. The library's SuperTextView also has centre, top
        // and bottom texts, switch or checkbox right views, and text colours and sizes set by
        // attribute; this stub ignores all of them and uses the fixed colours and sizes below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        int leftIcon = a.getResourceId(R.styleable.SuperTextView_sLeftIconRes, 0);
        int rightIcon = a.getResourceId(R.styleable.SuperTextView_sRightIconRes, 0);
        CharSequence leftText = a.getText(R.styleable.SuperTextView_sLeftTextString);
        CharSequence rightText = a.getText(R.styleable.SuperTextView_sRightTextString);
        a.recycle();

        if (leftIcon != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(leftIcon);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.rightMargin = padding / 2;
            addView(icon, lp);
        }
        leftTextView = new TextView(context);
        leftTextView.setTextColor(Color.parseColor("#222222"));
        leftTextView.setTextSize(15);
        leftTextView.setText(leftText);
        addView(leftTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        rightTextView = new TextView(context);
        rightTextView.setTextColor(Color.parseColor("#999999"));
        rightTextView.setTextSize(14);
        rightTextView.setGravity(Gravity.END);
        rightTextView.setText(rightText);
        addView(rightTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (rightIcon != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(rightIcon);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.leftMargin = padding / 2;
            addView(icon, lp);
        }
    }

    public SuperTextView setRightString(CharSequence string) {
        rightTextView.setText(string);
        return this;
    }

    public String getRightString() {
        return rightTextView.getText().toString();
    }

    public SuperTextView setRightTextColor(int color) {
        rightTextView.setTextColor(color);
        return this;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
