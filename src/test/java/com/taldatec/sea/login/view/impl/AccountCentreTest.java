/*
 * Plays user-centre, customer-service and floating-bar journeys through step lists from
 * LoginSdkTest: game starts a Host and runs its steps, and play runs more. Steps look like view
 * ids to click, id=text entries to type, or unity: calls. Assertions read toasts, visible views,
 * the top activity and the last message sent to the Unity game.
 */
package com.taldatec.sea.login.view.impl;

import static com.taldatec.sea.login.view.impl.LoginSdkTest.LOGIN;
import static com.taldatec.sea.login.view.impl.LoginSdkTest.UPGRADED;
import static com.taldatec.sea.login.view.impl.LoginSdkTest.game;
import static com.taldatec.sea.login.view.impl.LoginSdkTest.lastMessage;
import static com.taldatec.sea.login.view.impl.LoginSdkTest.play;
import static com.taldatec.sea.login.view.impl.LoginSdkTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.widget.NewLKFloatingBar;
import com.taldatec.start.Host;
import com.taldatec.start.NewProcessRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;

/** Account centre, customer service and floating bar after a login from the Unity game. */
@RunWith(NewProcessRunner.class)
public class AccountCentreTest {

    /**
     * Step that calls the Unity entry TALTEVELUserCenter, which opens the user centre.
     */
    static final String CENTRE = "unity:TALTEVELUserCenter|";
    static final String GUEST = "loginmain_tourist_enter";
    /** The floating bar's icon, and its forum (customer service), account centre and hide buttons. */
    static final String FLOAT = "lksdk_account_float_icon_bt", SERVICE = "icon_floating_wthb_th",
            USER = "icon_floating_yhzx_th", HIDE = "icon_floating_yctb_th";

    Host host;

    /**
     * Newest toast; with none shown, get(-1) throws.
     */
    String lastToast() {
        return host.toasts().get(host.toasts().size() - 1);
    }

    /**
     * Appends steps to a fixed list: with({"a"}, "b", "c") gives {"a", "b", "c"}, and first is
     * left unchanged.
     */
    static String[] with(String[] first, String... more) {
        String[] all = Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }

    @Test
    public void emailAccountSeesChangePasswordButNoBindEmail() throws Exception {
        // An UPGRADED account logs in, enters the game and opens the centre, which then offers
        // password change but not email binding.
        host = game(with(UPGRADED, "userlogin_enter_game", CENTRE));
        assertTrue(host.activity() instanceof LKUserCenterActivity);
        assertTrue(shown(host, "btn_modify_pwd"));
        assertFalse(shown(host, "rl_bind_email"));
    }

    @Test
    public void guestBindsAnEmailAndTheGameHearsTheSwitch() throws Exception {
        host = game(LOGIN, GUEST, CENTRE);
        assertFalse(shown(host, "btn_modify_pwd"));
        // The first try uses the password "abc" and fails the format check; the second, with a
        // valid one, goes through.
        play(host, "rl_bind_email", "passport_bindemail=cat@example.com", "input_password=abc", "btn_bind_email");
        assertEquals("Invalid email or password format", lastToast());
        play(host, "input_password=catpass1", "btn_bind_email");
        // Binding reaches the game as onSwitchAccountFinish, with the bound email as uid, in
        // UnitySendMessage's {"state","data"} form.
        assertTrue(lastMessage(), lastMessage().contains(
                "onSwitchAccountFinish {\"state\":\"SUCCESS\",\"data\":{\"uid\":\"cat@example.com\""));
    }

    @Test
    public void bindEmailTermsPageClosesBackToTheForm() throws Exception {
        // The terms page is opened from the bind form, then closed with loginmain_exit.
        host = game(LOGIN, GUEST, CENTRE, "rl_bind_email", "clause", "loginmain_exit");
        assertTrue(shown(host, "passport_bindemail"));
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() throws Exception {
        // Errors are checked in order: the confirm mismatch before the old password, then the
        // wrong old password, then success.
        host = game(with(UPGRADED, "userlogin_enter_game", CENTRE, "btn_modify_pwd", "modify_oldpwd=wrong999",
                "modify_newpwd=secret34", "confirm_pwd=secret99", "confirm_modify_pwd"));
        assertEquals("The two passwords do not match", lastToast());
        play(host, "confirm_pwd=secret34", "confirm_modify_pwd");
        assertEquals("Wrong password", lastToast());
        play(host, "modify_oldpwd=secret12", "confirm_modify_pwd");
        assertTrue(host.toasts().contains("Password changed"));
        // Logs out, then logs in again with the new password to prove it replaced the old one.
        play(host, CENTRE, "btn_exit_login", "logout_ok", LOGIN, "inputpwd=secret34", "userlogin_enter_game");
        assertTrue(lastMessage().contains("\"SUCCESS\",\"data\":{\"uid\":\"ann@example.com\""));
    }

    @Test
    public void logoutFromTheCentreReachesTheGame() throws Exception {
        // Logout from the centre reports SUCCESS to the game and closes the centre.
        host = game(LOGIN, GUEST, CENTRE, "btn_exit_login", "logout_ok");
        assertTrue(lastMessage().contains("onLogoutFinish {\"state\":\"SUCCESS\""));
        assertFalse(host.activity() instanceof LKUserCenterActivity);
    }

    @Test
    public void customerServiceRefusesAnEmptyQuestionAndSendsAReal() throws Exception {
        // A question of only spaces counts as empty and is refused.
        host = game(LOGIN, GUEST, FLOAT, SERVICE, "lksea_service_question_et=   ", "lksea_service_submit");
        assertEquals("Please describe your problem", lastToast());
        play(host, "lksea_service_question_et=I lost my sword", "lksea_service_submit");
        assertEquals("Sent successfully", lastToast());
    }

    @Test
    public void customerServiceSendsWithNoStoredUserAndShowsANetworkFailure() throws Exception {
        host = game(LOGIN, GUEST);
        // Sending still works with the stored guest removed; pointing SEND_QUESTION_URL at a local
        // port with nothing listening then gives the network error toast.
        DBUtil.getInstance(host.activity()).deleteTourist();
        play(host, FLOAT, SERVICE, "lksea_service_question_et=I lost my sword", "lksea_service_submit");
        assertEquals("Sent successfully", lastToast());
        Config.SEND_QUESTION_URL = "http://127.0.0.1:1/insertQuestionFromClient.php?";
        play(host, "lksea_service_question_et=I lost my shield", "lksea_service_submit");
        assertEquals("Network error, please try again", lastToast());
    }

    @Test
    public void myQuestionsShowsTheEmptyTipThenTheQuestion() throws Exception {
        // The empty tip shows before any question; after one is sent, My Questions lists its text.
        host = game(LOGIN, GUEST, FLOAT, SERVICE, "lksea_service_mine");
        assertTrue(shown(host, "question_tip"));
        play(host, "lksea_service_report", "lksea_service_question_et=I lost my sword", "lksea_service_submit",
                "lksea_service_mine");
        assertEquals("I lost my sword", ((TextView) host.find("lksdk_player_ask")).getText().toString());
    }

    @Test
    public void floatingBarOpensTheCentreAndCustomerServiceAndHides() throws Exception {
        host = game(LOGIN, GUEST);
        assertTrue(Host.windows().stream().anyMatch(w -> w instanceof NewLKFloatingBar));
        // FLOAT toggles the bar's menu open and shut; hiding removes the bar window and shows a
        // toast.
        play(host, FLOAT);
        assertTrue(shown(host, USER));
        play(host, FLOAT);
        assertFalse(shown(host, USER));
        play(host, FLOAT, USER);
        assertTrue(host.activity() instanceof LKUserCenterActivity);
        play(host, "usercenter_exit", FLOAT, SERVICE);
        assertTrue(host.activity() instanceof LKQuestionReportActivity);
        play(host, "service_ib_exit", FLOAT, HIDE);
        assertEquals("The floating button will show again next time", lastToast());
        assertFalse(Host.windows().stream().anyMatch(w -> w instanceof NewLKFloatingBar));
    }
}
