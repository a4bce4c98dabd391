/* Stand-in for CityPicker (com.zaaach.citypicker), not served here: only the members the app calls. */
package com.zaaach.citypicker.model;

/** States of the located-city row, as passed to CityPicker.locateComplete. */
public class LocateState {
    public static final int LOCATING = 123;
    public static final int SUCCESS = 132;
    public static final int FAILURE = 321;
}
