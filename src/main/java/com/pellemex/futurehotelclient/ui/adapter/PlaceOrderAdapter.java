package com.pellemex.futurehotelclient.ui.adapter;

import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellemex.base.base.SFBaseAdapter;
import com.pellemex.base.model.HotelPushModel;
import com.pellemex.base.model.SearchFactor;
import com.pellemex.futurehotelclient.R;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Binds HotelPushModel items into item_value_order_view rows. Each row shows the hotel's own
 * fields next to one shared price parsed from the search-factor JSON given to the constructor.
 */
public class PlaceOrderAdapter extends SFBaseAdapter {

    SearchFactor searchFactor;

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        // A list item that is not a HotelPushModel throws ClassCastException here.
        bindPlaceOrderItem(helper, (HotelPushModel) obj);
    }

    public PlaceOrderAdapter(@Nullable List data,String searchFactorJson) {

        super(R.layout.item_value_order_view, data);
        // searchFactor is built once from searchFactorJson here, so every row shows the same
        // searchFactor.price.
        searchFactor=new Gson().fromJson(searchFactorJson,SearchFactor.class);
    }

    /**
     * Unlike the order adapters, there is no try block here. A null field on bean or a score that
     * fails to parse throws straight out of the bind.
     */
    protected void bindPlaceOrderItem(BaseViewHolder viewHolder, HotelPushModel bean) {

        ImageView imageView = viewHolder.getView(R.id.img_logo);
        Glide.with(mContext).load(bean.pic).into(imageView);
        viewHolder.setText(R.id.txt_title, "" + bean.hotel_Name);
        viewHolder.setText(R.id.item_location, "" + bean.distance);
        viewHolder.setText(R.id.txt_hotel_location, "区域:" + bean.district);
        // original_Price goes into txt_money, which is struck through below. txt_pure_money shows
        // the shared searchFactor.price.
        viewHolder.setText(R.id.txt_money, "¥" + bean.original_Price);
        viewHolder.setText(R.id.txt_pure_money, "¥" + searchFactor.price);
        viewHolder.setText(R.id.txt_hotel_core, formatServiceScore(bean.service_Score)+"分");
        viewHolder.setText(R.id.txt_in_time, "" + bean.maxOrderDate);

        TextView textView=viewHolder.getView(R.id.txt_money);
        // The flag is set on every bind, so every row's txt_money is struck through, recycled or
        // not.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线


    }

    /**
     * Parses the score as a double and keeps one decimal digit. For example, "4" gives "4.0" and
     * "4.56" gives "4.6", while "0.5" gives ".5" because # drops a zero integer part. A null or
     * non-numeric string throws from Double.parseDouble.
     */
    public String formatServiceScore(String service_score){
        DecimalFormat decimalFormat = new DecimalFormat("#.0");   //保留1位小数，不足时以0补足
        return decimalFormat.format(Double.parseDouble(service_score));
    }
}
