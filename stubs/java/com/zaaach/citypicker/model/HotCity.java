/* Stand-in for CityPicker (com.zaaach.citypicker), not served here: only the members the app calls. */
package com.zaaach.citypicker.model;

/** A city offered in the picker's hot-city rows. */
public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "热门城市", code);
    }
}
