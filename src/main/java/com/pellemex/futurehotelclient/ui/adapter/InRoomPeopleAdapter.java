/*
 * Shows a list of InRoomPeopleBean items in rows inflated from include_inroom_people. The bind
 * step writes nothing into a row, so each row looks as it does when inflated.
 */
package com.pellemex.futurehotelclient.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pellemex.base.base.SFBaseAdapter;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.model.InRoomPeopleBean;

import java.util.List;

public class InRoomPeopleAdapter extends SFBaseAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        // The cast fails with ClassCastException if the list holds anything other than
        // InRoomPeopleBean.
        bindInRoomPeopleItem(helper, (InRoomPeopleBean) obj);
    }

    public InRoomPeopleAdapter(@Nullable List data) {

        super(R.layout.include_inroom_people, data);
    }

    protected void bindInRoomPeopleItem(BaseViewHolder viewHolder, InRoomPeopleBean bean) {

    }
}
