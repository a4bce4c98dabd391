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
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of city names: the located city first, then the hot cities. Tapping a city closes the
 * picker and hands the city and its row to OnPickListener.onPick.
 */
public class CityPickerDialogFragment extends DialogFragment {
    private final List<City> cities = new ArrayList<>();
    private OnPickListener onPickListener;
    private ArrayAdapter<String> adapter;

    void setData(LocatedCity location, List<HotCity> hotCities, OnPickListener listener) {
        cities.clear();
        cities.add(location);
        if (hotCities != null) {
            cities.addAll(hotCities);
        }
        onPickListener = listener;
    }

    void locationChanged(LocatedCity location) {
        cities.set(0, location);
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(names());
        }
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getName());
        }
        return names;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A plain list of the located city and the hot cities only; the library's picker also
        // lists every city from its bundled database, with a search box and a letter index.
        ListView listView = new ListView(getContext());
        adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (onPickListener != null) {
                    onPickListener.onPick(position, cities.get(position));
                }
            }
        });
        return listView;
    }
}
