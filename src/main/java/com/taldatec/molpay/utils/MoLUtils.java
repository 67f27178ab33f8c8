package com.taldatec.molpay.utils;

import com.taldatec.molpay.molpay.Listener.PrePayWithMoLListener;
import com.taldatec.okhttp.api.CallBack;
import com.taldatec.okhttp.api.HttpUtils;

import java.util.Map;

/**
 * MoL预支付请求
 */
public class MoLUtils {

    /**
     * Posts the pre-pay form to url; the server's answer (JSON with "payMentId"), or on a failure
     * the error message, reaches the listener on the main thread.
     */
    public static void prePayRequestWithMoL(String url, Map<String, String> map, final PrePayWithMoLListener listener) {
        HttpUtils.getInstance().post(null, url, map, new CallBack() {
            @Override
            public void onSuccess(String result) {
                listener.onPreFinish(result);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                super.onError(errorCode, errorMsg);
                listener.onPreFinish(errorMsg);
            }
        });
    }
}
