package com.taldatec.sea.login.view;

/**
 *This class for:个人中心主界面Fragment
 */
public interface ICenterMainView {
    /**
     * Only channel the presenter has back to the personal center main screen.
     */
    void onShowMessage(String message);
}
