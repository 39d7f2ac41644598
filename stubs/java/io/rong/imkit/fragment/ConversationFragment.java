/*
 * Stand-in for RongCloud IMKit's ConversationFragment, the message list and input of one chat,
 * which the app's conversation screen holds. With no IM server there are no messages to show or
 * send, so it shows an empty text.
 */
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConversationFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(Color.DKGRAY);
        empty.setText("暂无消息");
        return empty;
    }
}
