package com.pellemex.futurehotelclient.wallet;

import static com.pellemex.futurehotelclient.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.pellemex.base.model.UserModel;
import com.pellemex.futurehotelclient.R;
import com.pellemex.futurehotelclient.ui.account.WeixinActivity;
import com.pellemex.futurehotelclient.wxapi.WXEntryActivity;
import com.pellemex.stubserver.StubServer;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Binding WeChat: WeChat's sign-in answer fills the nickname, openid and unionid; confirming binds it. */
@RunWith(RobolectricTestRunner.class)
public class WeixinActivityTest {

    @Test
    public void weChatAnswerFillsTheAccountAndConfirmingBindsIt() throws Exception {
        UserModel.DataModel user = Wallet.freshUser();
        ActivityController<WeixinActivity> controller = Robolectric.buildActivity(WeixinActivity.class).setup();
        WeixinActivity screen = controller.get();
        screen.findViewById(R.id.weixin_text).performClick();
        controller.pause().stop();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = StubServer.wechatAuthCode("钱包微信" + user.user_Id);
        resp.state = "test";
        Activity callback = Wallet.fromWeChat(WXEntryActivity.class, resp);
        waitUntil(callback::isFinishing);
        controller.restart().resume();
        assertEquals("钱包微信" + user.user_Id, Wallet.text(screen, R.id.weixin_text));

        screen.findViewById(R.id.weixin_sure).performClick();
        waitUntil(screen::isFinishing);
        assertEquals("钱包微信" + user.user_Id, Wallet.boundAccounts(user).get(85));
    }
}
