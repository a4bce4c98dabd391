package com.pellemex.futurehotelclient.model;

/**
 * EventBus event. type 1: phone changed, 4: WeChat sign-in answer (content = user-info JSON,
 * extra_content = access token), 5: reopen the main screen, 6: paid, 7: not paid (message = the
 * error code), 8: logged in after registration.
 */
public class MessageEvent {
    public int type;
    public String content;
    public String extra_content;
    public String message;

    public MessageEvent(int type, String content) {
        this.type = type;
        this.content = content;
    }
}
