/*
 * Groups the callback interfaces the game passes to the aggregated SDK's entry points, one per
 * operation; each reports success or a failure reason, and login, pay and exit also report a
 * cancel.
 */
package com.taltevel.helper;

import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;

/**
 * 聚合SDK回调监听
 */
public class Listener {

    /**
     * Besides the init result, this listener also receives account switch results and logout.
     */
    public interface InitListener {
        void onInitSuccess(InitInfo initInfo);

        void onInitFailed(String reason);

        void onSwitchAccountSuccess(AuthInfo authInfo);

        void onSwitchAccountFailed(String reason);

        void onLogoutSuccess();
    }

    public interface LoginListener {
        void onLoginSuccess(AuthInfo authInfo);

        /**
         * The method is spelled onloginFailed, with a lower-case l, and implementations must use
         * that exact name.
         */
        void onloginFailed(String reason);

        void onLoginCancel();
    }

    public interface PayListener {
        void onPaySuccess(PayInfo payInfo);

        void onPayFailed(String reason);

        void onPayCancel();
    }

    public interface LogoutListener {
        void onLogoutSuccess();
    }

    public interface ExitListener {
        void onExitSuccess();

        void onExitCancel();
    }
}
