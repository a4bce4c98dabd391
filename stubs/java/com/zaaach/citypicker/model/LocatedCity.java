/* Stand-in for CityPicker (com.zaaach.citypicker), not served here: only the members the app calls. */
package com.zaaach.citypicker.model;

/** The city of the current location, shown first in the picker; only its name is shown. */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name);
    }
}
