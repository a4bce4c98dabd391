/* Stand-in for CityPicker (com.zaaach.citypicker), not served here: only the members the app calls. */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

public interface OnPickListener {

    /** A city row was tapped; the picker has closed. */
    void onPick(int position, City data);

    /** Not called by this picker: its located-city row is picked like the others. */
    void onLocate();
}
