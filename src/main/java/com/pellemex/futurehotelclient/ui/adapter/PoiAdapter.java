package com.pellemex.futurehotelclient.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellemex.base.base.SFBaseAdapter;
import com.pellemex.futurehotelclient.R;

import java.util.List;

/**
 * Lists map POIs (PoiItem). Each row shows a pin icon, the POI title and its snippet, and the icon
 * colour depends on the shop ID.
 */
public class PoiAdapter extends SFBaseAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        bindPoiItem(helper, (PoiItem) obj);
    }

    public PoiAdapter(@Nullable List data) {

        super(R.layout.item_poi, data);
    }

    protected void bindPoiItem(BaseViewHolder viewHolder, PoiItem bean) {

        ImageView imageView = viewHolder.getView(R.id.img_location);

        // Only a shop ID equal to this literal gets the normal pin; any other value gets the gray
        // one. Since equals is called on the literal, a null shop ID takes the gray branch without
        // throwing.
        if ("pellemex".equals(bean.getShopID())) {
            Glide.with(mContext).load(R.mipmap.map_location_normal).into(imageView);
        } else {
            Glide.with(mContext).load(R.mipmap.map_location_gray).into(imageView);
        }

        viewHolder.setText(R.id.txt_title, "" + bean.getTitle());
        viewHolder.setText(R.id.txt_location, "" + bean.getSnippet());
    }
}
