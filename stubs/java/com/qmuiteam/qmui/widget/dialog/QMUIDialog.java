/*
 * Stand-in for QMUI 1.x's QMUIDialog and its MessageDialogBuilder / CheckableDialogBuilder: a
 * white dialog with a title, a message or a single-choice list, and a row of action buttons
 * (left to right in the order added). A button calls its ActionListener, a list tap the
 * DialogInterface.OnClickListener; the listeners dismiss the dialog themselves.
 */
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.StringRes;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUIDialog extends Dialog {

    public QMUIDialog(Context context, int styleRes) {
        super(context, styleRes);
    }

    /** Common part of the builders: title, actions, and the dialog frame. */
    public abstract static class QMUIDialogBuilder<T extends QMUIDialogBuilder> {
        protected final Context mContext;
        protected final float density;
        private CharSequence title;
        private final List<QMUIDialogAction> actions = new ArrayList<>();

        public QMUIDialogBuilder(Context context) {
            mContext = context;
            density = context.getResources().getDisplayMetrics().density;
        }

        @SuppressWarnings("unchecked")
        public T setTitle(String title) {
            this.title = title;
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setTitle(@StringRes int resId) {
            this.title = mContext.getString(resId);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T addAction(CharSequence text, QMUIDialogAction.ActionListener listener) {
            actions.add(new QMUIDialogAction(text, listener));
            return (T) this;
        }

        protected int dp(int value) {
            return (int) (value * density);
        }

        /** The middle part (message or list). */
        protected abstract View onCreateContent(QMUIDialog dialog);

        public QMUIDialog create(@StyleRes int style) {
            final QMUIDialog dialog = new QMUIDialog(mContext, style);
            LinearLayout root = new LinearLayout(mContext);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setMinimumWidth(dp(280));
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(8));
            root.setBackground(background);
            if (title != null && title.length() > 0) {
                TextView titleView = new TextView(mContext);
                titleView.setText(title);
                titleView.setTextSize(17);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setTextColor(Color.BLACK);
                titleView.setGravity(Gravity.CENTER_HORIZONTAL);
                titleView.setPadding(dp(24), dp(20), dp(24), 0);
                root.addView(titleView);
            }
            View content = onCreateContent(dialog);
            if (content != null) {
                root.addView(content);
            }
            if (!actions.isEmpty()) {
                LinearLayout bar = new LinearLayout(mContext);
                bar.setOrientation(LinearLayout.HORIZONTAL);
                bar.setGravity(Gravity.END);
                bar.setPadding(dp(12), dp(4), dp(12), dp(8));
                for (int i = 0; i < actions.size(); i++) {
                    final QMUIDialogAction action = actions.get(i);
                    final int index = i;
                    TextView button = new TextView(mContext);
                    button.setText(action.text);
                    button.setTextSize(16);
                    button.setTextColor(Color.parseColor("#108EE9"));
                    button.setGravity(Gravity.CENTER);
                    button.setMinWidth(dp(64));
                    button.setPadding(dp(12), dp(12), dp(12), dp(12));
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (action.listener != null) {
                                action.listener.onClick(dialog, index);
                            }
                        }
                    });
                    bar.addView(button);
                }
                root.addView(bar);
            }
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }

    public static class MessageDialogBuilder extends QMUIDialogBuilder<MessageDialogBuilder> {
        private CharSequence message;

        public MessageDialogBuilder(Context context) {
            super(context);
        }

        public MessageDialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        @Override
        protected View onCreateContent(QMUIDialog dialog) {
            if (message == null || message.length() == 0) {
                return null;
            }
            TextView messageView = new TextView(mContext);
            messageView.setText(message);
            messageView.setTextSize(16);
            messageView.setTextColor(Color.parseColor("#666666"));
            messageView.setPadding(dp(24), dp(16), dp(24), dp(16));
            return messageView;
        }
    }

    public static class CheckableDialogBuilder extends QMUIDialogBuilder<CheckableDialogBuilder> {
        private int checkedIndex = -1;
        private CharSequence[] items = new CharSequence[0];
        private DialogInterface.OnClickListener listener;

        public CheckableDialogBuilder(Context context) {
            super(context);
        }

        public CheckableDialogBuilder setCheckedIndex(int checkedIndex) {
            this.checkedIndex = checkedIndex;
            return this;
        }

        public CheckableDialogBuilder addItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        @Override
        protected View onCreateContent(final QMUIDialog dialog) {
            LinearLayout list = new LinearLayout(mContext);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setPadding(0, dp(8), 0, dp(8));
            for (int i = 0; i < items.length; i++) {
                final int which = i;
                TextView item = new TextView(mContext);
                // The checked row is marked with a "✓ " text prefix and a blue colour here,
                // whereas the library shows a check-mark image in the row.
                item.setText(i == checkedIndex ? "✓ " + items[i] : items[i]);
                item.setTextSize(16);
                item.setTextColor(i == checkedIndex ? Color.parseColor("#108EE9") : Color.BLACK);
                item.setPadding(dp(24), dp(14), dp(24), dp(14));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        checkedIndex = which;
                        if (listener != null) {
                            listener.onClick(dialog, which);
                        }
                    }
                });
                list.addView(item);
            }
            ScrollView scroll = new ScrollView(mContext);
            scroll.addView(list);
            return scroll;
        }
    }
}
