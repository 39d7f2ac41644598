/*
 * Stand-in for RongCloud IMKit's ConversationListFragment. With no IM server there are no
 * conversations, so it shows an empty list text.
 */
package io.rong.imkit.fragment;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ConversationListFragment extends Fragment {
    private Uri uri;

    public ConversationListFragment() {
    }

    /**
     * The Uri is kept but never read, so the list stays empty whatever conversation types it
     * names; in IMKit the Uri chooses the types the list shows.
     */
    public void setUri(Uri uri) {
        this.uri = uri;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        TextView empty = new TextView(inflater.getContext());
        empty.setGravity(Gravity.CENTER);
        empty.setTextColor(Color.DKGRAY);
        empty.setText("暂无会话");
        return empty;
    }
}
