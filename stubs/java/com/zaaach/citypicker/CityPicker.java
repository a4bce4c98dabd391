/* Stand-in for CityPicker (com.zaaach.citypicker), not served here: only the members the app calls. */
package com.zaaach.citypicker;

import android.support.v4.app.FragmentManager;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

/**
 * Collects the picker's cities and listener, shows CityPickerDialogFragment, and passes a finished
 * location on to the picker that is showing.
 */
public class CityPicker {
    static final String TAG = "CityPicker";
    private static final CityPicker INSTANCE = new CityPicker();

    private FragmentManager fragmentManager;
    private LocatedCity location;
    private List<HotCity> hotCities;
    private OnPickListener onPickListener;
    private CityPickerDialogFragment dialogFragment;

    private CityPicker() {
    }

    public static CityPicker getInstance() {
        return INSTANCE;
    }

    public CityPicker setFragmentManager(FragmentManager fm) {
        this.fragmentManager = fm;
        return this;
    }

    /** The picker shows without animation either way. */
    public CityPicker enableAnimation(boolean enable) {
        return this;
    }

    /** The first row. */
    public CityPicker setLocatedCity(LocatedCity location) {
        this.location = location;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> data) {
        this.hotCities = data;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    public void show() {
        dialogFragment = new CityPickerDialogFragment();
        dialogFragment.setData(location, hotCities, onPickListener);
        dialogFragment.show(fragmentManager, TAG);
    }

    /** A location finished (the app passes only its success state); the showing picker's first row shows it. */
    public void locateComplete(LocatedCity location, int state) {
        this.location = location;
        if (dialogFragment != null) {
            dialogFragment.locationChanged(location);
        }
    }
}
