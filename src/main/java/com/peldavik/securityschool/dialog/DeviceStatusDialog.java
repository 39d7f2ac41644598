/*
 * Lists device models in a vertical RecyclerView and shows a confirm button only when at least one
 * device is offline. The list lives in a field filled by setData, not in the arguments bundle, so
 * setData must be called before the view is built, and a dialog re-created by the system starts
 * with an empty list. Confirm closes the dialog and then calls the inherited confirm listener.
 */
package com.peldavik.securityschool.dialog;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.peldavik.common.base.BaseDialog;
import com.peldavik.securityschool.R;
import com.peldavik.securityschool.adapter.DeviceStatusAdapter;
import com.peldavik.securityschool.bean.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class DeviceStatusDialog extends BaseDialog {
    @BindView(R.id.rv_select_student)
    RecyclerView recyclerView;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.line1)
    View line;

    private List<DeviceModel> mList = new ArrayList<>();

    public static DeviceStatusDialog newInstance() {
        DeviceStatusDialog fragment = new DeviceStatusDialog();
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_device_status;
    }

    @Override
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DeviceStatusAdapter adapter = new DeviceStatusAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, including the first, gets the x23 dimension as its top spacing.
                outRect.top = getResources().getDimensionPixelSize(R.dimen.x23);
            }
        });
        adapter.setNewData(mList);
        // Stays true for an empty list too, so with no devices the confirm button is hidden.
        // Example: with three devices and the second offline, the loop stops at index 1 and
        // confirm is shown.
        boolean online = true;
        for (int i = 0, size = mList.size(); i < size; i++) {
            if (!mList.get(i).isOnline()) {
                online = false;
                break;
            }
        }
        if (online) {
            tvConfirm.setVisibility(View.GONE);
            line.setVisibility(View.INVISIBLE);
        } else {
            tvConfirm.setVisibility(View.VISIBLE);
            line.setVisibility(View.INVISIBLE);
        }
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                if (mConfirmListener != null) {
                    mConfirmListener.onClick();
                }
            }
        });
    }

    public void setData(List<DeviceModel> list) {
        // Copies the entries into the existing list rather than keeping the caller's list; a null
        // argument throws from addAll.
        mList.clear();
        mList.addAll(list);
    }
}
