package com.taltevel.helper.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始化结果：渠道是否自带退出框、是否有论坛
 */
public class InitInfo {
    private boolean hasExitDialog;
    private boolean hasBBS;

    public InitInfo(boolean hasExitDialog, boolean hasBBS) {
        this.hasExitDialog = hasExitDialog;
        this.hasBBS = hasBBS;
    }

    public String toJSONString() {
        JSONObject json = new JSONObject();
        try {
            json.put("hasExitDialog", hasExitDialog);
            json.put("hasBBS", hasBBS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
