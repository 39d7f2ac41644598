/*
 * Supplies morning and afternoon labels, 上午 and 下午, to a wheel whose size comes from an inclusive
 * min and max.
 */
package com.peldavik.securityschool.view.TimePickerView;

import com.contrarywind.adapter.WheelAdapter;

public class AmPmWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;

    public AmPmWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }


    @Override
    public Object getItem(int i) {
        // A one-item range, where min equals max, shows only 下午. Otherwise index 0 is 上午 and every
        // later index is 下午; for example, min 0 and max 1 give two items.
        if(getItemsCount() == 1) {
            return "下午";
        } else {
            return i == 0 ? "上午" : "下午";
        }
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }

    @Override
    public int indexOf(Object o) {
        try {
            // Input that is not an Integer, or null, lands in the catch and yields -1.
            return ((Integer)o).intValue() - minValue;
        } catch (Exception e) {
            return -1;
        }
    }
}
