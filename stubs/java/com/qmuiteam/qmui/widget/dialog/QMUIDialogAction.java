/*
 * Stand-in for QMUI 1.x's QMUIDialogAction: one button of a QMUIDialog (text and listener).
 */
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    final CharSequence text;
    final ActionListener listener;

    public QMUIDialogAction(CharSequence text, ActionListener listener) {
        this.text = text;
        this.listener = listener;
    }

    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
