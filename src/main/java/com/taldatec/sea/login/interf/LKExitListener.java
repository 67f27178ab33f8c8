package com.taldatec.sea.login.interf;

/**
 * Exit prompt callbacks: the user either confirms exiting or cancels.
 */
public interface LKExitListener {
    void onExit();

    void onCancel();

}
