/*
 * Callback pair reporting whether an account-binding request succeeded or failed.
 */
package com.taltevel.helper;

import com.taltevel.helper.callback.BindInfo;

/**
 * 账号绑定回调函数
 */
public interface BindAccountListener {

    void onBindAccountSuccess(BindInfo bindInfo);
    void onBindAccountFailed(int code, String msg);
}
