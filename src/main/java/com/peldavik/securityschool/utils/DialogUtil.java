package com.peldavik.securityschool.utils;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.peldavik.common.base.DialogListener;
import com.peldavik.common.utils.UiTools;
import com.peldavik.securityschool.R;

/**
 * Missing class of the first commit, written from its caller (ForumDetailActivity): the comment
 * input box. A bottom sheet with a text field and a send button; with a name the hint reads
 * "回复 name：", without one it asks for a comment. Send hands the trimmed text to the listener and
 * closes the box; empty text is not sent.
 */
public class DialogUtil {

    public static void showCommentDialog(final Context context, String name, final DialogListener listener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(context, R.style.BottomSheetEdit);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_comment_input, null);
        final EditText etComment = view.findViewById(R.id.et_dialog_comment);
        etComment.setHint(TextUtils.isEmpty(name) ? "说点什么吧..." : "回复 " + name + "：");
        view.findViewById(R.id.tv_dialog_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etComment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    UiTools.showToast(context, "评论内容不能为空");
                    return;
                }
                dialog.dismiss();
                listener.onClick(content);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }
}
