/*
 * Screen whose only setup step passes the current user's head image URL and a mipmap background to
 * the inherited showCustomDialog; its other hooks do nothing.
 */
package com.pellemex.futurehotelclient;

import com.pellemex.base.base.LazyBaseFActivity;
import com.pellemex.futurehotelclient.util.constant.UserSession;

public class AnimActivity extends LazyBaseFActivity {
    @Override
    protected void initViews() {
        // UserSession.user must be set before this screen opens, or reading head_Url throws
        // NullPointerException.
        showCustomDialog(UserSession.user.head_Url, R.mipmap.animal_bg);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anim;
    }

    @Override
    protected void initStartViews() {}

    @Override
    protected void initData() {}
}
