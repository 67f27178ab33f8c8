/*
 * Single-method callback; implementers get the reply unparsed and must parse it themselves.
 */
package com.taltevel.utils;

/**
 * facebook新用户查询的回调：result 是服务器的原始应答
 */
public interface FBSelectListener {
    void onSelect(String result);
}
