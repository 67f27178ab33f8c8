package com.taldatec.sea.login.interf;

/**
 * Share outcome callbacks; neither success nor failure carries any data.
 */
public interface LKShareListener {
    void onShareSuccess();

    void onShareFailed();

}
