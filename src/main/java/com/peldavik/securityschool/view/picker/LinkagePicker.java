/*
 * Chains three wheels so that each level's items depend on the choices above it. Choosing a first
 * item rebuilds the second wheel from the provider and resets it to index 0, which in turn
 * rebuilds the third. Choosing a second item rebuilds only the third. The provider receives list
 * positions and is asked again on every change. A null list shows as an empty wheel, and onSubmit
 * reports null for an empty level. The style setters apply to all three wheels, whether they are
 * visible or not.
 */
package com.peldavik.securityschool.view.picker;

import android.app.Activity;
import android.view.View;

import com.bigkoo.pickerview.view.BasePickerView;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * Two- or three-level linked picker (missing from the first commit, written anew): the first wheel
 * lists provideFirstData(), the second the data for the chosen first item, the third (unless
 * isOnlyTwo()) the data for the chosen first and second items. On submit the listener gets the
 * chosen strings.
 */
public class LinkagePicker extends BasePickerView {
    /**
     * Consulted on every rebuild; nothing it returns is cached here.
     */
    private final DataProvider provider;
    private final WheelView firstWheel;
    private final WheelView secondWheel;
    private final WheelView thirdWheel;
    /**
     * While this is null, onSubmit does nothing.
     */
    private OnMoreItemPickListener<String> onMoreItemPickListener;

    public LinkagePicker(Activity activity, DataProvider provider) {
        super(activity);
        this.provider = provider;
        firstWheel = addWheel();
        secondWheel = addWheel();
        thirdWheel = addWheel();
        // With two levels the third wheel is hidden and updateThird never fills it.
        thirdWheel.setVisibility(provider.isOnlyTwo() ? View.GONE : View.VISIBLE);
        // The first list is read only once, here; it is not refreshed later.
        firstWheel.setAdapter(new ListAdapter(provider.provideFirstData()));
        // Any first-level change sends the second and third wheels back to their first items.
        firstWheel.setOnItemSelectedListener(index -> updateSecond(0));
        secondWheel.setOnItemSelectedListener(index -> updateThird(0));
        updateSecond(0);
    }

    private void updateSecond(int selected) {
        // With an empty first list the provider is not asked, and the second wheel gets an empty
        // adapter.
        boolean hasFirst = firstWheel.getAdapter().getItemsCount() > 0;
        secondWheel.setAdapter(new ListAdapter(hasFirst ? provider.provideSecondData(firstWheel.getCurrentItem()) : null));
        // Only setSelectedIndex passes a non-zero position here; the listeners pass 0.
        secondWheel.setCurrentItem(selected);
        // The third wheel always restarts at 0 after the second changes.
        updateThird(0);
    }

    private void updateThird(int selected) {
        if (provider.isOnlyTwo()) {
            return;
        }
        // Asks with both current positions: first at 2 and second at 1 gives provideThirdData(2,
        // 1). An empty second level skips the call.
        boolean hasSecond = secondWheel.getAdapter().getItemsCount() > 0;
        thirdWheel.setAdapter(new ListAdapter(hasSecond
                ? provider.provideThirdData(firstWheel.getCurrentItem(), secondWheel.getCurrentItem()) : null));
        thirdWheel.setCurrentItem(selected);
    }

    public void setCanLoop(boolean canLoop) {
        firstWheel.setCyclic(canLoop);
        secondWheel.setCyclic(canLoop);
        thirdWheel.setCyclic(canLoop);
    }

    public void setLineVisible(boolean lineVisible) {
        firstWheel.setDividerVisible(lineVisible);
        secondWheel.setDividerVisible(lineVisible);
        thirdWheel.setDividerVisible(lineVisible);
    }

    /**
     * Takes no third index: the third wheel is rebuilt and set to 0.
     */
    public void setSelectedIndex(int firstIndex, int secondIndex) {
        firstWheel.setCurrentItem(firstIndex);
        updateSecond(secondIndex);
    }

    public void setSubmitTextSize(int textSize) {
        btnSubmit.setTextSize(textSize);
    }

    public void setCancelTextSize(int textSize) {
        btnCancel.setTextSize(textSize);
    }

    public void setTextSize(int textSize) {
        firstWheel.setItemTextSize(textSize);
        secondWheel.setItemTextSize(textSize);
        thirdWheel.setItemTextSize(textSize);
    }

    public void setCancelTextColor(int color) {
        btnCancel.setTextColor(color);
    }

    public void setSubmitTextColor(int color) {
        btnSubmit.setTextColor(color);
    }

    public void setOnMoreItemPickListener(OnMoreItemPickListener<String> listener) {
        onMoreItemPickListener = listener;
    }

    @Override
    protected void onSubmit(View submitView) {
        // Returns before reading any wheel when nobody listens.
        if (onMoreItemPickListener == null) {
            return;
        }
        String first = item(firstWheel);
        String second = item(secondWheel);
        // Two-level pickers report null for the third item.
        String third = provider.isOnlyTwo() ? null : item(thirdWheel);
        onMoreItemPickListener.onItemPicked(first, second, third);
    }

    private static String item(WheelView wheel) {
        ListAdapter adapter = (ListAdapter) wheel.getAdapter();
        // An empty level yields null instead of calling get on an empty list.
        return adapter.getItemsCount() == 0 ? null : adapter.getItem(wheel.getCurrentItem());
    }

    /** Supplies the items of each level. */
    public interface DataProvider {
        boolean isOnlyTwo();

        List<String> provideFirstData();

        List<String> provideSecondData(int firstIndex);

        List<String> provideThirdData(int firstIndex, int secondIndex);
    }

    private static class ListAdapter implements WheelAdapter<String> {
        private final List<String> items;

        ListAdapter(List<String> items) {
            // A null list becomes an empty one. A non-null list is kept as given, not copied.
            this.items = items == null ? new ArrayList<String>() : items;
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public String getItem(int index) {
            return items.get(index);
        }

        @Override
        public int indexOf(String o) {
            // Returns -1 for an item that is not in the list, as List.indexOf does.
            return items.indexOf(o);
        }
    }
}
