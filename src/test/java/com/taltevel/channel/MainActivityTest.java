/*
 * Drives MainActivity's buttons through Host and checks what they leave behind: log lines, toasts,
 * the stored guest and the static User fields. Each test starts from a fresh launch and settle,
 * then clicks buttons by id name. count and last read the lines Host.logs keeps per tag, and
 * host.answer supplies the result of a screen outside the app.
 */
package com.taltevel.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.taldatec.bc.na.google.R;
import com.taldatec.sea.login.db.DBUtil;
import com.taldatec.sea.login.utils.SPUtils;
import com.taldatec.start.Host;
import com.taltevel.helper.BrowserActivity;
import com.taltevel.helper.utils.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.taldatec.start.NewProcessRunner;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The test harness's buttons, pressed as a person would, with the outside screens answered by the host. */
@RunWith(NewProcessRunner.class)
public class MainActivityTest {

    private Host host;
    private Activity main;

    @Before
    public void start() {
        host = new Host();
        main = host.launch(MainActivity.class);
        host.settle();
    }

    /**
     * Counts the tag's lines that contain part; a line counts once however often part occurs in
     * it.
     */
    private static int count(String tag, String part) {
        int n = 0;
        for (String line : Host.logs(tag)) {
            n += line.contains(part) ? 1 : 0;
        }
        return n;
    }

    /**
     * The newest line of the tag; with no lines, get(-1) throws IndexOutOfBoundsException.
     */
    private static String last(String tag) {
        List<String> lines = Host.logs(tag);
        return lines.get(lines.size() - 1);
    }

    /**
     * The extras a Facebook sign-in answer carries, handed to host.answer.
     */
    private static Map<String, String> facebook(String userId, String token) {
        Map<String, String> extras = new HashMap<>();
        extras.put("user_id", userId);
        extras.put("token", token);
        return extras;
    }

    @Test
    public void startInitialisesTheSdkAndReportsSuccessOnce() {
        assertEquals(1, count("LK_Platform", "onInitSuccess"));
    }

    @Test
    public void firstGuestLoginRegistersAndLaterOnesLogInWithTheStoredGuest() {
        host.click("login");
        // The first login's request registers a new guest, whose account is then kept in the
        // database, and the first-login flag is cleared.
        assertTrue(last("LK_OKHTTP").contains("\"passportName\":\"guest"));
        String guest = User.channelUserId;
        assertTrue(guest.startsWith("guest"));
        assertEquals(guest, DBUtil.getInstance(main).queryTouristUser().getAccount());
        assertFalse(SPUtils.isFirstLogin());

        // The second login sends the stored guest, so the server answers result 1 and the same
        // user id comes back.
        host.click("login");
        assertTrue(last("LK_OKHTTP").startsWith("返回报文：{\"result\":1,\"data\":\""));
        assertEquals(guest, User.channelUserId);
        String ok = main.getString(R.string.lksea_loginsuccess);
        // frequency counts exact matches, so the success text was toasted twice over the two
        // logins.
        assertEquals(2, Collections.frequency(host.toasts(), ok));
    }

    @Test
    public void googlePayAnswersUnpaidAndThePayListenerHearsTheFailure() {
        host.click("login");
        host.click("pay");
        // The unpaid Google payment reaches the pay listener once as code 3, and control returns
        // to MainActivity.
        assertEquals(1, count("LK_Platform", "onPayFailed: code:3"));
        assertTrue(host.activity() instanceof MainActivity);
    }

    @Test
    public void enterGameReachesThePluginKeepsTheRoleAndLogsTheRegistration() {
        host.click("login");
        host.click("enterGame");
        String plugin = "lK-login-master";
        // enterGame fires the create-role, enter-game and level-update plugin calls once each,
        // plus one registration event.
        assertEquals(1, count(plugin, "TALTEVELCreateRole"));
        assertEquals(1, count(plugin, "TALTEVELEnterGame"));
        assertEquals(1, count(plugin, "TALTEVELUpdateLevel"));
        assertEquals(1, count("AppEventsLogger", "logEvent fb_mobile_complete_registration"));
        // The level update names role 12 on the server the game was entered on; a payment carries both.
        host.click("pay");
        assertEquals(1, count("GooglePayMain", "serverId=11111, gameId=237, roleId=12"));
    }

    @Test
    public void logoutReachesTheListenerAndForgetsUserAndRole() {
        host.click("login");
        host.click("enterGame");
        host.click("logout");
        assertEquals(1, count("LK_Platform", "onLogoutSuccess:"));
        // Logout resets the user id to the empty string and the role id to "0".
        assertEquals("", User.channelUserId);
        assertEquals("0", User.roleId);
        assertTrue(host.toasts().contains("logout"));
    }

    @Test
    public void facebookShareOfTheLogoToastsSuccessOrFailure() {
        host.click("facebookshare");
        // answer(true) settles the share screen as a success and answer(false) as a failure; each
        // check reads only the newest toast.
        host.answer(true, new HashMap<String, String>());
        assertEquals("分享成功", host.toasts().get(host.toasts().size() - 1));
        host.click("facebookshare");
        host.answer(false, new HashMap<String, String>());
        assertEquals("分享失败", host.toasts().get(host.toasts().size() - 1));
    }

    @Test
    public void browserShowsTitleAndLoadErrorAndClosesWith1001Or1002() {
        String[] pages = {"http://www.vendor.example/psc/success", "http://www.vendor.example/psc/failed"};
        int[] results = {1001, 1002};
        // Runs twice, pairing pages[i] with results[i]: the success page must close the browser
        // with 1001, and the failed page with 1002.
        for (int i = 0; i < 2; i++) {
            host.click("btn_browser_webview");
            Activity browser = host.activity();
            assertTrue(browser instanceof BrowserActivity);
            WebView web = browser.findViewById(R.id.browser_webview);
            // What a page would do: give its title, fail a load, open a page that is not the result, then the result.
            shadowOf(web).getWebChromeClient().onReceivedTitle(web, "PSC pay");
            shadowOf(web).getWebViewClient().onReceivedError(web, -2, "no host", "http://www.vendor.example/");
            shadowOf(web).getWebViewClient().onPageStarted(web, "http://www.vendor.example/psc/pay", null);
            host.settle();
            assertEquals("PSC pay", ((TextView) browser.findViewById(R.id.browser_title)).getText().toString());
            assertEquals("URL loading failure", ((TextView) browser.findViewById(R.id.browser_none)).getText().toString());
            // Neither a load error nor a page that is not a result closes the browser.
            assertFalse(browser.isFinishing());
            shadowOf(web).getWebViewClient().onPageStarted(web, pages[i], null);
            host.settle();
            assertTrue(browser.isFinishing());
            assertEquals(results[i], shadowOf(browser).getResultCode());
            // Finishing the browser returns to MainActivity in each round.
            assertTrue(host.activity() instanceof MainActivity);
        }
    }

    @Test
    public void removeCacheDeletesTheCacheTreeWithAToast() throws Exception {
        // A file two levels down shows that the cache tree is removed recursively, not just its
        // top-level files.
        File nested = new File(main.getCacheDir(), "pages/page.html");
        nested.getParentFile().mkdirs();
        assertTrue(nested.createNewFile());
        host.click("remove_cache");
        assertFalse(nested.getParentFile().exists());
        assertTrue(host.toasts().contains("清除完成"));
    }

    @Test
    public void bindFacebookBindsTheGuestOnTheServer() {
        host.click("login");
        host.click("bind_facebook");
        host.answer(true, facebook("fb1", "tokenA"));
        // The bind answer's data is the logged-in guest's own user id, so that guest is the one
        // bound.
        assertEquals("返回报文：{\"result\":1,\"data\":\"" + User.channelUserId + "\"}", last("LK_OKHTTP"));
        // The server now answers the guest's login with the Facebook account bound to it.
        host.click("login");
        assertTrue(last("LK_OKHTTP").endsWith("\"thirdInfo\":\"fb1\"}"));
    }

    @Test
    public void bindingTheGuestAgainIsRefusedAndMarksTheLoginType() {
        host.click("login");
        host.click("bind_facebook");
        host.answer(true, facebook("fb1", "tokenA"));
        // The login type stays 0 after a bind the server accepts, and becomes 2 once the server
        // refuses the second one with -1112.
        assertEquals(0, SPUtils.getLoginType());
        // Still signed in to Facebook: no sign-in screen, and the server already has that account.
        host.click("bind_facebook");
        assertTrue(last("LK_OKHTTP").startsWith("返回报文：{\"result\":-1112"));
        assertEquals(2, SPUtils.getLoginType());
    }

    @Test
    public void aStoredGuestTheServerDoesNotKnowIsNotLoggedIn() {
        host.click("login");
        // reset clears what StandInServer knows, so the guest stored on the device is refused with
        // -1201.
        com.taldatec.standin.StandInServer.reset();
        host.click("login");
        assertTrue(last("LK_OKHTTP").startsWith("返回报文：{\"result\":-1201"));
        // Only the first login's success toast is recorded; the refused login adds none.
        assertEquals(1, host.toasts().size());
    }
}
