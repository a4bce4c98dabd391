/* Stand-in for WeChat's sign-in exchange (open platform OAuth: auth code -> access token, openid,
   unionid -> user info), not reachable here: served under /sns/ by the stand-in server. */
package com.pellemex.stubserver;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

class WeChat {
    /** A WeChat account, made on its first sign-in. */
    static class Account {
        String openid, unionid, nickname, headimgurl;
    }

    private final Map<String, Account> byNickname = new HashMap<>();
    private final Map<String, Account> codes = new HashMap<>();
    private final Map<String, Account> tokens = new HashMap<>();

    synchronized Object call(String path, Map<String, String> p) {
        switch (path) {
            case "authorize": {
                // the WeChat app: the user agrees, the client gets a one-time code
                String nickname = p.getOrDefault("nickname", "");
                if (nickname.isEmpty()) {
                    throw new StubServer.Refusal(400, "nickname missing");
                }
                Account account = byNickname.computeIfAbsent(nickname, name -> {
                    Account made = new Account();
                    made.openid = "o" + hex();
                    made.unionid = "u" + hex();
                    made.nickname = name;
                    made.headimgurl = StubServer.base() + "img/wx-" + made.openid + ".png";
                    return made;
                });
                String code = hex();
                codes.put(code, account);
                return Api.obj("code", code);
            }
            case "oauth2/access_token": {
                Account account = codes.remove(p.getOrDefault("code", ""));
                if (p.getOrDefault("appid", "").isEmpty() || !"authorization_code".equals(p.get("grant_type"))) {
                    return Api.obj("errcode", 40013, "errmsg", "invalid appid or grant_type");
                }
                if (account == null) {
                    return Api.obj("errcode", 40029, "errmsg", "invalid code");
                }
                String token = hex();
                tokens.put(token, account);
                return Api.obj("access_token", token, "expires_in", 7200, "refresh_token", hex(),
                        "openid", account.openid, "scope", "snsapi_userinfo", "unionid", account.unionid);
            }
            case "userinfo": {
                Account account = account(p.get("access_token"), p.get("openid"));
                if (account == null) {
                    return Api.obj("errcode", 40001, "errmsg", "invalid access_token or openid");
                }
                return Api.obj("openid", account.openid, "nickname", account.nickname, "sex", 0,
                        "headimgurl", account.headimgurl, "unionid", account.unionid);
            }
            default:
                throw new StubServer.Refusal(404, "no such WeChat call: " + path);
        }
    }

    /** The account an access token was issued for, if it is the one openid names; else null. */
    synchronized Account account(String accessToken, String openid) {
        Account account = tokens.get(accessToken);
        return account != null && account.openid.equals(openid) ? account : null;
    }

    private static String hex() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
