/* Stand-in for CityPicker (com.zaaach.citypicker), not served here: only the members the app calls. */
package com.zaaach.citypicker.model;

/** A city offered in the picker after the located city; only its name is shown. */
public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name);
    }
}
