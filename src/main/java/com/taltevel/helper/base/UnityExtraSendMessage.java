package com.taltevel.helper.base;

/**
 * The extra results (share, invite, bind) sent to the Unity game the same way as
 * UnitySendMessage; invite and bind carry their own "code" in data, so their message has no
 * "state".
 */
public class UnityExtraSendMessage {

    protected void onShareFinish(UnitySendMessage.State state, String gameObj, String data) {
        UnitySendMessage.send(gameObj, "onShareFinish", state, data);
    }

    protected void onInviteFinish(String gameObj, String data) {
        UnitySendMessage.send(gameObj, "onInviteFinish", null, data);
    }

    protected void onBindAccountFinish(String gameObj, String data) {
        UnitySendMessage.send(gameObj, "onBindAccountFinish", null, data);
    }
}
