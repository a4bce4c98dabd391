/* Stand-in for Android-PickerView's WheelView (com.contrarywind), not served here: only the members the app calls. */
package com.contrarywind.adapter;

public interface WheelAdapter<T> {

    int getItemsCount();

    T getItem(int index);
}
