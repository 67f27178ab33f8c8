package com.taltevel.helper.callback;

/**
 * 账号绑定成功的信息；绑定结果本身不带数据
 */
public class BindInfo {

    /** JSONObject.put stores this object by its text, so it reads as an empty JSON object. */
    @Override
    public String toString() {
        return "{}";
    }
}
