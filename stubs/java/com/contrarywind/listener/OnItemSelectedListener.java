/*
 * Stand-in for Android-PickerView 4.1's wheel module OnItemSelectedListener: a wheel settled on a
 * new item.
 */
package com.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
