/* Stand-in for Android-PickerView (com.bigkoo.pickerview), not served here: only the members the app calls. */
package com.bigkoo.pickerview.adapter;

import com.contrarywind.adapter.WheelAdapter;

/**
 * The whole numbers from minValue to maxValue, both included.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private final int minValue;
    private final int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Object getItem(int index) {
        return minValue + index;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
