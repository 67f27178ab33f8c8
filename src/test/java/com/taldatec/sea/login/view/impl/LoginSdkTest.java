/*
 * Drives the game's login flows through Host as a user would: each test starts YomobActivity,
 * sends the Unity init call, then plays steps made of Unity calls, clicks, typed fields and
 * ok/cancel answers to outside screens. It then checks the messages logged under the UnityPlayer
 * tag, the toasts shown and whether the login screen is still on top. Each test runs in its own
 * sandbox under NewProcessRunner, so uids, history and static settings start fresh every time.
 */
package com.taldatec.sea.login.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.yomoblauncher.YomobActivity;
import com.sun.net.httpserver.HttpServer;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.taldatec.start.NewProcessRunner;

import java.net.InetSocketAddress;
import java.util.List;

/** The login SDK's screen (LKAccountActivity) as the Unity game opens it with an ALL login. */
@RunWith(NewProcessRunner.class)
public class LoginSdkTest {

    /**
     * Host.unity splits on "|" into method name, game object and JSON argument, so the JSON must
     * never contain a "|".
     */
    static final String LOGIN = "unity:TALTEVELLogin|GameObj|{\"loginType\":\"ALL\"}";
    /**
     * The trailing empty argument survives the split because Host splits with limit -1, so this
     * matches a two-parameter method.
     */
    static final String LOGOUT = "unity:TALTEVELLogout|GameObj|";
    /** From a first guest entry to the email account ann@example.com, then back on the login screen. */
    static final String[] UPGRADED = {LOGIN, "loginmain_tourist_enter", LOGOUT, LOGIN, "loginmain_tourist_enter", "btn_become",
            "input_passport=ann@example.com", "input_password=secret12", "confirm", LOGOUT, LOGIN};

    /**
     * Set by each test before use; lastToast reads it, so it must be assigned before lastToast is
     * called.
     */
    Host host;

    /** Starts the game, initialises the SDK and plays the steps. */
    static Host game(String... steps) throws Exception {
        Host host = new Host();
        host.launch(YomobActivity.class);
        // Lets the launched activity and anything it starts run until quiet, so the init call
        // reaches a ready game.
        host.settle();
        // Every test begins after this init, so no step list repeats it.
        host.step("unity:TALTEVELInit|GameObj|{}");
        play(host, steps);
        return host;
    }

    /**
     * Every Host step ends in settle(), so each step sees the screens and toasts left by the one
     * before.
     */
    static void play(Host host, String... steps) throws Exception {
        for (String step : steps) {
            host.step(step);
        }
    }

    /** The last message the game received. */
    static String lastMessage() {
        // Reads the whole log for the tag, oldest first; with no message yet, get(-1) throws
        // IndexOutOfBoundsException.
        List<String> messages = Host.logs("UnityPlayer");
        return messages.get(messages.size() - 1);
    }

    /**
     * Host.find throws IllegalStateException when no shown view matches by id, tag or drawable;
     * that is turned into false here.
     */
    static boolean shown(Host host, String name) {
        try {
            host.find(name);
            return true;
        } catch (IllegalStateException e) {
            return false;
        }
    }

    String lastToast() {
        // The newest toast text; throws when no toast has been collected yet.
        return host.toasts().get(host.toasts().size() - 1);
    }

    @Test
    public void guestRegistersFirstThenGetsTheTipThenLogsInDirectlyWithTheTipOff() throws Exception {
        host = game(LOGIN, "loginmain_tourist_enter");
        // The first guest entry logs in at once, without a tip page.
        assertTrue(lastMessage(), lastMessage().contains("onLoginFinish {\"state\":\"SUCCESS\",\"data\":{\"uid\":\"guest100001\""));
        play(host, LOGOUT, LOGIN, "loginmain_tourist_enter");
        // The second guest entry stops on a page with btn_next_do instead of logging in.
        assertTrue(shown(host, "btn_next_do"));
        play(host, "checked_tip", "checked_tip", "btn_next_do");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"guest100001\""));
        // After the checkbox clicks above, the third entry logs in directly and leaves no login
        // screen on top.
        play(host, LOGOUT, LOGIN, "loginmain_tourist_enter");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"guest100001\""));
        assertFalse(host.activity() instanceof LKAccountActivity);
    }

    @Test
    public void facebookLoginRegistersThenFindsTheAccountRegisteredAndACancelFails() throws Exception {
        // "ok ..." answers the outside Facebook screen with extras user_id, token and name.
        host = game(LOGIN, "loginmain_fb", "ok user_id=1001 token=tok1 name=Ann");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"fb100001\""));
        play(host, LOGOUT, LOGIN, "loginmain_fb", "ok user_id=1001 token=tok1 name=Ann");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"fb100001\""));
        // A new sign-in brings a new access token, but the same user id finds the same account.
        play(host, LOGOUT, LOGIN, "loginmain_fb", "ok user_id=1001 token=tok2 name=Ann");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"fb100001\""));
        // The next login is automatic, with the password the server gave the account.
        play(host, LOGIN);
        // Four matching messages: the three Facebook logins above plus the automatic one just
        // played.
        assertEquals(4, Host.logs("UnityPlayer").stream().filter(m -> m.contains("uid\":\"fb100001")).count());
        // "cancel" answers the outside screen with RESULT_CANCELED, which must end as a CANCEL
        // plus a toast.
        play(host, LOGOUT, LOGIN, "loginmain_fb", "cancel");
        assertTrue(lastMessage().contains("onLoginFinish {\"state\":\"CANCEL\""));
        assertEquals("Login failed", lastToast());
    }

    @Test
    public void emailLoginPageChecksInputAndAnswersEachFailure() throws Exception {
        // UPGRADED ends on the email login page with the upgraded address already in inputid.
        host = game(UPGRADED);
        // A single space in the id field still gets the empty-input toast.
        play(host, "inputid= ", "userlogin_enter_game");
        assertEquals("Email and password must not be empty", lastToast());
        play(host, "inputid=ann", "userlogin_enter_game");
        assertEquals("Please enter a valid email address", lastToast());
        play(host, "inputid=ann@example.com", "inputpwd=wrong999", "userlogin_enter_game");
        assertEquals("Wrong password", lastToast());
        // The password wrong999 typed before is still in its field.
        play(host, "inputid=bob@example.com", "userlogin_enter_game");
        assertEquals("User does not exist", lastToast());
        // Exiting and confirming the logout dialog reports a cancel to the game.
        play(host, "login_btn_exit", "logout_ok");
        assertTrue(lastMessage().contains("onLoginFinish {\"state\":\"CANCEL\""));
    }

    @Test
    public void historyPopupPicksAndDeletesAccounts() throws Exception {
        host = game(UPGRADED);
        // Picking the history row replaces the typed "x" with the stored address.
        play(host, "inputid=x", "imgbtn_login_arrow", "tv_name");
        assertEquals("ann@example.com", ((EditText) host.find("inputid")).getText().toString());
        play(host, "imgbtn_login_arrow", "delete_account");
        // Deleting the only history entry leaves the database table empty.
        assertTrue(DBUtil.getInstance(host.activity()).queryAllLKUserHistory().isEmpty());
    }

    @Test
    public void emailRegistrationNeedsTheTermsTicked() throws Exception {
        host = game(UPGRADED);
        play(host, "userlogin_quick_regist", "clause");
        assertTrue(shown(host, "clause_exit"));
        // UPGRADED confirms without touching checked_ib, so the box starts ticked and this one
        // click unticks it.
        play(host, "clause_exit", "checked_ib", "input_passport=bob@example.com", "input_password=bobpass1", "regist_confirm");
        assertEquals("Please agree to the terms first", lastToast());
        // A second click ticks the box again and registration succeeds.
        play(host, "checked_ib", "regist_confirm");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"bob@example.com\""));
    }

    @Test
    public void passwordRecoveryResetsByTheMailedCode() throws Exception {
        host = game(UPGRADED);
        // A one-character code is answered with the enter-code toast.
        play(host, "userlogin_find_pwd", "lksea_getvaild", "input_code=1", "found_pwd_next");
        assertEquals("Please enter the verification code", lastToast());
        play(host, "input_code=000000", "found_pwd_next");
        assertEquals("验证码不正确", lastToast());
        play(host, "input_code={mail}", "found_pwd_next", "inputpwd={mail}", "userlogin_enter_game");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"ann@example.com\""));
    }

    @Test
    public void guestUpgradesToEmailAndLogsInWithIt() throws Exception {
        host = game(UPGRADED);
        // The upgrade toast shows up among all toasts of the run, not necessarily as the last one.
        assertTrue(host.toasts().contains("Account upgraded"));
        assertEquals("ann@example.com", ((EditText) host.find("inputid")).getText().toString());
        play(host, "userlogin_enter_game");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"ann@example.com\""));
    }

    @Test
    public void guestUpgradeNeedsTheTermsTickedAndShowsThem() throws Exception {
        host = game(LOGIN, "loginmain_tourist_enter", LOGOUT, LOGIN, "loginmain_tourist_enter", "btn_become",
                "checked_ib", "input_passport=ann@example.com", "input_password=secret12", "confirm");
        assertEquals("Please agree to the terms first", lastToast());
        play(host, "clause");
        assertTrue(shown(host, "clause_exit"));
        play(host, "clause_exit", "checked_ib", "input_passport=ann@example.com", "input_password=secret12", "confirm");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"ann@example.com\""));
    }

    @Test
    public void autoLoginFailsVisiblyOnAnUnreadableAnswerAndOnANetworkFailure() throws Exception {
        host = game(LOGIN, "loginmain_tourist_enter");
        // Port 0 lets the system pick a free port; the handler answers 200 with a 16-byte JSON
        // body that carries only an error field.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", x -> {
            x.sendResponseHeaders(200, 16);
            x.getResponseBody().write("{\"error\":\"busy\"}".getBytes());
            x.close();
        });
        busy.start();
        // Points the automatic login at this server; the static value is fresh in every test
        // because of the runner's sandbox.
        Config.LKACCOUNT_LOGIN_URL = "http://127.0.0.1:" + busy.getAddress().getPort() + "/login.do?";
        play(host, LOGIN);
        assertEquals("Login failed", lastToast());
        // Stopping at once leaves the next automatic login with nothing listening on the port, so
        // its request fails.
        busy.stop(0);
        play(host, LOGIN);
        // One "Login failed" toast for the unreadable answer and one for the failed request.
        assertEquals(2, host.toasts().stream().filter("Login failed"::equals).count());
        assertFalse(host.activity() instanceof LKAccountActivity);
    }

    @Test
    public void lastUserLogsInAutomatically() throws Exception {
        // The second LOGIN comes without a logout, so the stored last user logs in automatically.
        host = game(LOGIN, "loginmain_tourist_enter", LOGIN);
        assertEquals(2, Host.logs("UnityPlayer").stream().filter(m -> m.contains("uid\":\"guest100001")).count());
        assertFalse(host.activity() instanceof LKAccountActivity);
    }

    @Test
    public void closingTheLoginScreenReportsACancel() throws Exception {
        // loginmain_exit closes the login screen without any login.
        host = game(LOGIN, "loginmain_exit");
        assertTrue(lastMessage().contains("onLoginFinish {\"state\":\"CANCEL\""));
        assertFalse(host.activity() instanceof LKAccountActivity);
    }
}
