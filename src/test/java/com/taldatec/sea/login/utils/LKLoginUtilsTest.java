/*
 * Exercises LKLoginUtils calls made directly from code, with each test in a fresh process that
 * starts from a guest login done in setup. The tests check the version text, the floating bar's
 * presence among Host.windows and a Facebook event in the logs. They also check that a
 * customer-service question reaches the local test server before LKQuit.
 */
package com.taldatec.sea.login.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.taldatec.sea.login.interf.LKExitListener;
import com.taldatec.sea.login.interf.LKLoginListener;
import com.taldatec.sea.login.view.impl.LKQuestionReportActivity;
import com.taldatec.sea.login.widget.NewLKFloatingBar;
import com.taldatec.start.Host;
import com.taltevel.channel.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.taldatec.start.NewProcessRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** LKLoginUtils' calls that no screen makes, after a guest login through the login SDK's screen. */
@RunWith(NewProcessRunner.class)
public class LKLoginUtilsTest {

    private Host host;
    private Activity activity;

    @Before
    public void login() throws Exception {
        host = new Host();
        activity = host.launch(MainActivity.class);
        host.settle();
        // The listener ignores every result; clicking the guest button afterwards completes the
        // login, which leaves the floating bar on screen.
        LKLoginUtils.LKLogin(activity, new LKLoginListener() {
            @Override
            public void onLoginSuccess(String uid, String token, String fbUserid) {
            }

            @Override
            public void onLoginFailed(String msg) {
            }

            @Override
            public void onLoginCancel() {
            }
        });
        host.settle();
        host.click("loginmain_tourist_enter");
    }

    @Test
    public void versionIsTheSdkVersion() {
        assertEquals("v1.1.0.8", LKLoginUtils.getVersion());
    }

    @Test
    public void hideFloatHidesTheBarAndShowFloatShowsItOnlyOnce() {
        // The bar is the static field on LKLoginUtils; after hideFloat, a later showFloat does not
        // put it back among the windows.
        NewLKFloatingBar bar = LKLoginUtils.newLKFloatingBar;
        assertTrue(Host.windows().contains(bar));
        LKLoginUtils.hideFloat();
        host.settle();
        assertFalse(Host.windows().contains(bar));
        LKLoginUtils.showFloat();
        host.settle();
        assertFalse(Host.windows().contains(bar));
    }

    @Test
    public void destroyTakesTheBarAwayAndTheNextCreateMakesANewOne() {
        NewLKFloatingBar bar = LKLoginUtils.newLKFloatingBar;
        // hideFloat runs after onDestroy to show it copes with no bar, and a later create returns
        // a different instance from the destroyed one.
        LKLoginUtils.onDestroy();
        LKLoginUtils.hideFloat();
        assertFalse(Host.windows().contains(bar));
        assertNotSame(bar, NewLKFloatingBar.create(activity, 3));
    }

    @Test
    public void facebookTrackingLogsItsEvents() {
        FacebookTrackUtils.getInstance().facebookTrackEventRegister();
        // The event name is checked in the log output tagged AppEventsLogger.
        assertTrue(Host.logs("AppEventsLogger").contains("logEvent fb_mobile_complete_registration"));
    }

    @Test
    public void customerServiceSendsTheGameInfoAndQuitClosesItOff() throws Exception {
        // The third value is the roleId that the server is queried by below.
        LKLoginUtils.getGameInfo("237", "Knight", "p42", "s1");
        LKLoginUtils.LKCustomerService(activity);
        host.settle();
        assertTrue(host.activity() instanceof LKQuestionReportActivity);
        host.type("lksea_service_question_et", "Where is my sword?");
        host.click("lksea_service_submit");
        // Reads the question list for roleId p42 from the local test server to prove the submitted
        // text arrived.
        try (InputStream in = new URL("http://127.0.0.1:18080/listQueryGameQuestions.php?roleId=p42").openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Where is my sword?"));
        }
        host.back();
        final boolean[] exited = new boolean[1];
        LKLoginUtils.LKQuit(new LKExitListener() {
            @Override
            public void onExit() {
                exited[0] = true;
            }

            @Override
            public void onCancel() {
            }
        });
        // After LKQuit, a second LKCustomerService call must leave MainActivity on top while
        // onExit has fired.
        LKLoginUtils.LKCustomerService(host.activity());
        host.settle();
        assertTrue(exited[0]);
        assertTrue(host.activity() instanceof MainActivity);
    }
}
