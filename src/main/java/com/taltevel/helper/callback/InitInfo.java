/*
 * Carries two init flags and serializes them with Gson under the names hasExitDialog and hasBBS;
 * toString returns that same JSON text.
 */
package com.taltevel.helper.callback;

import com.google.gson.Gson;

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
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
