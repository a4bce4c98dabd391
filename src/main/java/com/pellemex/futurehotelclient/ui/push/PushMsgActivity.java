package com.pellemex.futurehotelclient.ui.push;

import android.support.v7.widget.RecyclerView;

import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.adapter.PushMsgAdapter;
import com.pellemex.futurehotelclient.util.db.MessageStore;

/**
 * The push messages kept on the device, newest first. Opening the list marks them all read, so
 * the main screen's badge clears when it shows again.
 */
public class PushMsgActivity extends LazyBaseFActivity {

    private PushMsgAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_push_msg;
    }

    @Override
    protected void initStartViews() {

    }

    @Override
    protected void initViews() {
        setToolbarTitle("消息中心");
        RecyclerView rlMsg = findViewById(R.id.rl_msg);
        setupLinearLayoutManager(rlMsg);
        adapter = new PushMsgAdapter(MessageStore.getAll(this));
        rlMsg.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        MessageStore.markAllRead(this);
    }
}
