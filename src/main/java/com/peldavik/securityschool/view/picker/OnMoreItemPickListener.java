package com.peldavik.securityschool.view.picker;

/**
 * Receives the items picked on a LinkagePicker (missing from the first commit, written anew);
 * third is null when the picker has two levels.
 */
public interface OnMoreItemPickListener<T> {
    void onItemPicked(T first, T second, T third);
}
