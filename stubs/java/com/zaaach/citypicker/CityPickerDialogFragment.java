/* Stand-in for CityPicker (com.zaaach.citypicker), not served here: only the members the app calls. */
package com.zaaach.citypicker;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocateState;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of cities: the located city first, then the hot cities. Tapping a city closes the picker
 * and hands the city and its row to OnPickListener.onPick; tapping the located row while it has no
 * location asks OnPickListener.onLocate to locate again.
 */
public class CityPickerDialogFragment extends DialogFragment {
    private final List<City> cities = new ArrayList<>();
    private int locateState = LocateState.LOCATING;
    private OnPickListener onPickListener;
    private ArrayAdapter<String> adapter;

    void setData(LocatedCity location, int state, List<HotCity> hotCities, OnPickListener listener) {
        cities.clear();
        cities.add(location);
        if (hotCities != null) {
            cities.addAll(hotCities);
        }
        locateState = state;
        onPickListener = listener;
    }

    void locationChanged(LocatedCity location, int state) {
        cities.set(0, location);
        locateState = state;
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(rowTexts());
        }
    }

    private List<String> rowTexts() {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < cities.size(); i++) {
            City city = cities.get(i);
            if (i == 0 && locateState != LocateState.SUCCESS) {
                texts.add(locateState == LocateState.LOCATING ? "正在定位..." : "定位失败，点击重试");
            } else {
                texts.add(city.getName());
            }
        }
        return texts;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, rowTexts());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0 && locateState != LocateState.SUCCESS) {
                    locationChanged(null, LocateState.LOCATING);
                    if (onPickListener != null) {
                        onPickListener.onLocate();
                    }
                    return;
                }
                dismiss();
                if (onPickListener != null) {
                    onPickListener.onPick(position, cities.get(position));
                }
            }
        });
        return listView;
    }
}
