package com.pellemex.futurehotelclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pellemex.futurehotelclient.app.AppContext;
import com.pellemex.futurehotelclient.model.MessageEvent;
import com.pellemex.futurehotelclient.util.constant.SessionFlags;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat's sign-in answer. An auth code is exchanged at WeChat's sns server (setting
 * "wx.api.url") for the access token, and the token for the user's info. The info and token are
 * kept in SessionFlags; a sign-in the app asked for (SessionFlags.wxLoginRequested) is then
 * answered with MessageEvent 4, or with 5 when WeChat gave nothing to sign in with, so the
 * waiting screen goes on to the main screen.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        AppContext.getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                fetchUserInfo(((SendAuth.Resp) resp).code);
                return;
            } else {
                answer(null, null);
            }
        }
        finish();
    }

    /**
     * The two requests run off the main thread; the answer is handed back to the main thread,
     * and this screen closes then, so the screen below resumes with the info kept.
     */
    private void fetchUserInfo(final String code) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userInfo = null;
                String accessToken = null;
                try {
                    String url = System.getProperty("wx.api.url", "http://localhost:18088/sns/");
                    OkHttpClient client = new OkHttpClient();
                    JSONObject token = new JSONObject(get(client, HttpUrl.parse(url + "oauth2/access_token").newBuilder()
                            .addQueryParameter("appid", System.getProperty("wx.app.id", "YOUR_WECHAT_APP_ID"))
                            .addQueryParameter("secret", System.getProperty("wx.app.secret", "YOUR_WECHAT_APP_SECRET"))
                            .addQueryParameter("code", code)
                            .addQueryParameter("grant_type", "authorization_code").build()));
                    String body = get(client, HttpUrl.parse(url + "userinfo").newBuilder()
                            .addQueryParameter("access_token", token.getString("access_token"))
                            .addQueryParameter("openid", token.getString("openid")).build());
                    // An error answer carries errcode instead of the user's openid.
                    new JSONObject(body).getString("openid");
                    userInfo = body;
                    accessToken = token.getString("access_token");
                } catch (IOException | JSONException e) {
                    e.printStackTrace();
                }
                final String info = userInfo;
                final String tokenText = accessToken;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        answer(info, tokenText);
                        finish();
                    }
                });
            }
        }).start();
    }

    private static String get(OkHttpClient client, HttpUrl url) throws IOException {
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    /**
     * userInfo is null when WeChat gave no user.
     */
    private static void answer(String userInfo, String accessToken) {
        if (userInfo != null) {
            SessionFlags.wxUserInfo = userInfo;
            SessionFlags.wxAccessToken = accessToken;
        }
        // A wallet binding (WeixinActivity) reads the kept info itself.
        if (!SessionFlags.wxLoginRequested) {
            return;
        }
        if (userInfo == null) {
            EventBus.getDefault().post(new MessageEvent(5, ""));
            return;
        }
        MessageEvent event = new MessageEvent(4, userInfo);
        event.extra_content = accessToken;
        EventBus.getDefault().post(event);
    }
}
