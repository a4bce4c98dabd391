/*
 * Shows stored push messages (PushMsgModel) in item_push_msg_view rows. Each row gets an icon
 * chosen by the message type, plus the title and time text.
 */
package com.pellemex.futurehotelclient.ui.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellemex.base.base.SFBaseAdapter;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.greendao.PushMsgModel;

import java.util.List;

public class PushMsgAdapter extends SFBaseAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        // An item that is not a PushMsgModel fails this cast with ClassCastException.
        bindPushMessageItem(helper, (PushMsgModel) obj);
    }

    public PushMsgAdapter(@Nullable List data) {

        super(R.layout.item_push_msg_view, data);
    }

    protected void bindPushMessageItem(BaseViewHolder viewHolder, PushMsgModel bean) {

        ImageView imageView = viewHolder.getView(R.id.ic_msg);
        // Type "1" gets the system-message icon, and any other string gets the other icon. A null
        // type throws NullPointerException, because equals is called on bean.type.
        if(bean.type.equals("1")){
            Glide.with(mContext).load(R.mipmap.icon_system_msg).into(imageView);
        }else {
            Glide.with(mContext).load(R.mipmap.ic_activi_msg).into(imageView);
        }


        viewHolder.setText(R.id.txt_title, "" + bean.title);
        // Title and time are prefixed with "", so a null value shows as the text null.
        viewHolder.setText(R.id.txt_time, "" + bean.time);
        viewHolder.setText(R.id.txt_title, "" + bean.title);

    }
}
