/*
 * Shows balance records (RecoderModel.DataBean.ListBean) as rows with a type label, a signed
 * amount and a bracketed time. The label and sign come from withdrawal_Type.
 */
package com.pellemex.futurehotelclient.ui.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.pellemex.base.base.SFBaseAdapter;
import com.pellemex.base.DateUtils;
import com.pellemex.base.model.RecoderModel;
import com.pellemex.futurehotelclient.R;

import java.util.List;

public class RecoderAdapter extends SFBaseAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object obj) {
        bindRecoderItem(helper, (RecoderModel.DataBean.ListBean) obj);
    }

    public RecoderAdapter(@Nullable List data) {

        super(R.layout.item_recoder_layout, data);
    }

    protected void bindRecoderItem(BaseViewHolder viewHolder, RecoderModel.DataBean.ListBean bean) {

        // Code 112 shows the amount with a plus sign, and codes 117 and 118 with a minus sign. For
        // example, 117 with amount 50 shows -50. Any other code sets neither recoder_type nor
        // recoder_account, so those views keep their previous text.
        if(bean.withdrawal_Type==112){
            viewHolder.setText(R.id.recoder_type,"分享注册奖励金");
            viewHolder.setText(R.id.recoder_account,"+"+bean.withdrawal_Amount);
        }else if(bean.withdrawal_Type==117){
            viewHolder.setText(R.id.recoder_type,"零钱提现");
            viewHolder.setText(R.id.recoder_account,"-"+bean.withdrawal_Amount);
        }else if(bean.withdrawal_Type==118){
            viewHolder.setText(R.id.recoder_type,"分享奖励金提现");
            viewHolder.setText(R.id.recoder_account,"-"+bean.withdrawal_Amount);
        }

        // The time is always set, whatever the type. DateUtils.formatTime converts
        // withdrawal_Time, and the result is wrapped in full-width brackets.
        viewHolder.setText(R.id.recoder_time,"（"+DateUtils.formatTime(bean.withdrawal_Time)+"）");

    }


}
