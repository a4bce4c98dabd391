/* Stand-in for Android-PickerView's WheelView (com.contrarywind), not served here: only the members the app calls. */
package com.contrarywind.listener;

public interface OnItemSelectedListener {

    void onItemSelected(int index);
}
