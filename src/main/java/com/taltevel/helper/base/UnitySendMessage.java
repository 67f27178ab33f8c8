package com.taltevel.helper.base;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends each SDK result to the Unity game as one UnityPlayer.UnitySendMessage(gameObject,
 * method, message): the game object is the one the game named in its call, the method is the
 * name of the Java method below (for example "onLoginFinish"), and the message is the JSON text
 * {"state":"SUCCESS"|"FAILED"|"CANCEL","data":...}, where data is the result's JSON object (or
 * the text as given when it is not a JSON object).
 */
public class UnitySendMessage {

    public enum State {
        SUCCESS, FAILED, CANCEL
    }

    protected void onInitFinish(State state, String gameObj, String data) {
        send(gameObj, "onInitFinish", state, data);
    }

    protected void onLoginFinish(State state, String gameObj, String data) {
        send(gameObj, "onLoginFinish", state, data);
    }

    protected void onSwitchAccountFinish(State state, String gameObj, String data) {
        send(gameObj, "onSwitchAccountFinish", state, data);
    }

    protected void onLogoutFinish(State state, String gameObj, String data) {
        send(gameObj, "onLogoutFinish", state, data);
    }

    protected void onPayFinish(State state, String gameObj, String data) {
        send(gameObj, "onPayFinish", state, data);
    }

    protected void onExitFinish(State state, String gameObj, String data) {
        send(gameObj, "onExitFinish", state, data);
    }

    /** state may be null for results that carry their own code; then the message has no "state". */
    static void send(String gameObj, String method, State state, String data) {
        JSONObject message = new JSONObject();
        try {
            if (state != null) {
                message.put("state", state.name());
            }
            Object value = data;
            try {
                value = new JSONObject(data);
            } catch (Exception e) {
                // not a JSON object: sent as text
            }
            message.put("data", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UnityPlayer.UnitySendMessage(gameObj, method, message.toString());
    }
}
