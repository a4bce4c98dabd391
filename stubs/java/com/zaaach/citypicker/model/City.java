/* Stand-in for CityPicker (com.zaaach.citypicker), not served here: only the members the app calls. */
package com.zaaach.citypicker.model;

public class City {
    private final String name;

    City(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
