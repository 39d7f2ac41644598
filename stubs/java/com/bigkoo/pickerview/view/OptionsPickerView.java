/*
 * Stand-in for Android-PickerView 4.1's OptionsPickerView, single-level: one wheel of the items'
 * toString(); "确定" reports the chosen index as options1 (options2 and options3 are 0).
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final OnOptionsSelectListener listener;
    private final WheelView wheel;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener,
                             int titleBgColor, int cancelColor, int submitColor) {
        super(context);
        this.listener = listener;
        setColors(titleBgColor, cancelColor, submitColor);
        wheel = addWheel();
    }

    public void setPicker(List<T> optionsItems) {
        final List<T> items = optionsItems == null ? new ArrayList<T>() : optionsItems;
        wheel.setAdapter(new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return items.get(index);
            }

            @Override
            public int indexOf(T o) {
                return items.indexOf(o);
            }
        });
        wheel.setCurrentItem(0);
    }

    @Override
    protected void onSubmit(View submitView) {
        if (listener != null && wheel.getAdapter() != null && wheel.getAdapter().getItemsCount() > 0) {
            listener.onOptionsSelect(wheel.getCurrentItem(), 0, 0, submitView);
        }
    }
}
