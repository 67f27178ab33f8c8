/*
 * Plays the game's side of the Unity bridge. After YomobActivity is launched and init is sent,
 * each test sends pipe-separated messages through host.unity, answers outside screens with
 * host.step, and reads the replies back from the UnityPlayer log. sent parses the rest of each
 * "UnitySendMessage Game <method> " line as JSON, last takes the newest of those, and logged
 * searches any tag's lines for a substring. Assertions also read the static User fields and, for
 * calls made directly on PluginInterface, the listener's own answers.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.example.yomoblauncher.YomobActivity;
import com.taldatec.sea.login.common.Config;
import com.taldatec.sea.login.view.impl.LKAccountActivity;
import com.taldatec.sea.login.view.impl.LKUserCenterActivity;
import com.taldatec.standin.StandInServer;
import com.taldatec.start.Host;
import com.taltevel.helper.utils.User;
import com.taltevel.utils.WebMainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.taldatec.start.NewProcessRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** The Unity bridge as the game calls it from YomobActivity; each result is one UnitySendMessage. */
@RunWith(NewProcessRunner.class)
public class UnityBridgeTest {

    private Host host;
    private Activity game;

    @Before
    public void startGame() throws Exception {
        host = new Host();
        game = host.launch(YomobActivity.class);
        host.settle();
        // Every test begins initialised, so init's single reply is already in the log when the
        // test body runs.
        host.unity("TALTEVELInit|Game|{}");
    }

    /** The messages sent to the game object "Game" with this method, oldest first. */
    private static List<JSONObject> sent(String method) throws Exception {
        List<JSONObject> out = new ArrayList<>();
        // A line "UnitySendMessage Game onInitFinish {"state":"SUCCESS"}" matches the prefix for
        // onInitFinish and yields an object whose state is SUCCESS; replies to other objects or
        // methods are skipped.
        String prefix = "UnitySendMessage Game " + method + " ";
        for (String line : Host.logs("UnityPlayer")) {
            if (line.startsWith(prefix)) {
                out.add(new JSONObject(line.substring(prefix.length())));
            }
        }
        return out;
    }

    private static JSONObject last(String method) throws Exception {
        List<JSONObject> all = sent(method);
        // Fails with the method's name, rather than an index error, when no reply was sent.
        assertFalse(method + " was not sent", all.isEmpty());
        return all.get(all.size() - 1);
    }

    private static boolean logged(String tag, String text) {
        for (String line : Host.logs(tag)) {
            if (line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private void guestLogin() throws Exception {
        // A GUEST login opens no outside screen, so its reply is already logged when this returns.
        host.unity("TALTEVELLogin|Game|{\"loginType\":\"GUEST\"}");
    }

    @Test
    public void initReportsSuccessOnce() throws Exception {
        assertEquals(1, sent("onInitFinish").size());
        assertEquals("SUCCESS", last("onInitFinish").getString("state"));
    }

    @Test
    public void guestLogsInWithoutAScreenAndFacebookThroughTheLoginSdk() throws Exception {
        guestLogin();
        assertSame(game, host.activity());
        JSONObject guest = last("onLoginFinish");
        assertEquals("SUCCESS", guest.getString("state"));
        assertTrue(guest.getJSONObject("data").getString("uid").startsWith("guest"));
        assertEquals(guest.getJSONObject("data").getString("uid"), User.channelUserId);

        // A Facebook login goes through the login SDK's LKAccountActivity; the step answers its
        // sign-in with a user id, token and name.
        host.unity("TALTEVELLogin|Game|{\"loginType\":\"FB\"}");
        assertTrue(host.activity() instanceof LKAccountActivity);
        host.step("ok user_id=fb1 token=t1 name=Ann");
        JSONObject fb = last("onLoginFinish");
        // One reply per login, and the Facebook one carries the account as thirdUserId.
        assertEquals(2, sent("onLoginFinish").size());
        assertEquals("SUCCESS", fb.getString("state"));
        assertEquals("fb1", fb.getJSONObject("data").getString("thirdUserId"));
        assertSame(game, host.activity());
    }

    @Test
    public void roleCallsKeepTheRoleAndNumbersThatDontParseBecomeZero() throws Exception {
        // createRoleTime "abc" does not parse and is logged as 0, while the server and role ids
        // are kept in User.
        host.unity("TALTEVELCreateRole|{\"serverId\":\"s1\",\"roleId\":\"r1\",\"createRoleTime\":\"abc\"}");
        assertEquals("s1", User.serverId);
        assertEquals("r1", User.roleId);
        assertTrue(logged("lK-login-master", "roleId=r1, roleName=, createRoleTime=0,"));
        assertTrue(logged("AppEventsLogger", "logEvent fb_mobile_complete_registration"));

        // roleLevel "x" becomes 0 and vipLevel "3" parses; the roleFaction value shows up in the
        // plugin line as roleGender.
        host.unity("TALTEVELEnterGame|{\"serverId\":\"s2\",\"roleId\":\"r2\",\"roleLevel\":\"x\",\"vipLevel\":\"3\",\"roleFaction\":\"f\"}");
        assertEquals("s2", User.serverId);
        assertTrue(logged("lK-login-master", "roleLevel=0, createRoleTime=0, vipLevel=3"));
        assertTrue(logged("lK-login-master", "roleGender=f}"));

        // UpdateLevel replaces the stored role id, and vipLevel "zz" becomes 0.
        host.unity("TALTEVELUpdateLevel|{\"roleId\":\"r3\",\"roleLevel\":\"7\",\"vipLevel\":\"zz\"}");
        assertEquals("r3", User.roleId);
        assertTrue(logged("lK-login-master", "roleLevel=7, vipLevel=0,"));
    }

    @Test
    public void logoutReachesTheGameAndForgetsTheUser() throws Exception {
        guestLogin();
        host.unity("TALTEVELLogout|Game|");
        assertEquals("SUCCESS", last("onLogoutFinish").getString("state"));
        assertEquals("", User.channelUserId);
        assertTrue(host.toasts().contains("logout"));
        // The stored guest logs in again, and the plugin knows the user again.
        guestLogin();
        assertEquals(last("onLoginFinish").getJSONObject("data").getString("uid"), User.channelUserId);
    }

    @Test
    public void aGuestRegistrationThatFailsOrCantBeReadReachesTheGame() throws Exception {
        // Config.REGISIT_USER_URL is a static field, so pointing it elsewhere makes the
        // registration request fail, and the game hears FAILED.
        Config.REGISIT_USER_URL = "http://127.0.0.1:18080/none";
        guestLogin();
        assertEquals("FAILED", last("onLoginFinish").getString("state"));
        // An answer without the registration's data.
        Config.REGISIT_USER_URL = "http://127.0.0.1:18080/mol/prepay";
        guestLogin();
        // The second failed login also sends exactly one reply.
        assertEquals(2, sent("onLoginFinish").size());
        assertEquals("FAILED", last("onLoginFinish").getString("state"));
    }

    @Test
    public void googlePayWithItsExtFailsUnpaid() throws Exception {
        guestLogin();
        // The last field is the JSON ext: its productDesc and goodsNum reach the plugin, and
        // payChannel "x" becomes 0.
        host.unity("TALTEVELPay|Game|0.99|note|Gems|gem.1|{\"productDesc\":\"100 gems\",\"goodsNum\":\"2\",\"payChannel\":\"x\"}");
        assertTrue(logged("lK-login-master", "productDesc=100 gems, goodsNum=2, notifyUrl=, payChannel=0}"));
        JSONObject pay = last("onPayFinish");
        assertEquals("FAILED", pay.getString("state"));
        // The unpaid Google payment fails with the reason code:3.
        assertEquals("code:3", pay.getJSONObject("data").getString("reason"));
        // An ext that is no JSON still pays, with the ext's values empty.
        host.unity("TALTEVELPay|Game|0.99|note|Gems|gem.1|oops");
        assertTrue(logged("lK-login-master", "productDesc=, goodsNum=, notifyUrl=, payChannel=0}"));
        assertEquals(2, sent("onPayFinish").size());
    }

    @Test
    public void userCenterOpensBbsIsAbsentAndExitSucceeds() throws Exception {
        guestLogin();
        host.unity("TALTEVELUserCenter|");
        assertTrue(host.activity() instanceof LKUserCenterActivity);
        host.unity("TALTEVELEnterBBS|");
        assertTrue(logged("lK-login-master", "no BBS"));
        host.unity("TALTEVELExit|Game");
        assertEquals("SUCCESS", last("onExitFinish").getString("state"));
    }

    @Test
    public void facebookShareOfALinkOrAPictureFile() throws Exception {
        guestLogin();
        host.unity("TALTEVELFacebookShare|Game|{\"shareType\":\"1\",\"linkUrl\":\"http://example.com/g\",\"shareTitle\":\"T\"}");
        // shareType 1 is a link share, so the screen's content extra carries the link.
        assertTrue(host.outsideScreen().getStringExtra("content").contains("http://example.com/g"));
        host.step("ok");
        assertEquals("SUCCESS", last("onShareFinish").getString("state"));
        // The plugin logs the share and the server's result of 1.
        assertTrue(logged("lK-login-master", "\"type\":\"share\""));
        assertTrue(logged("lK-login-master", "result={\"result\":1}"));

        File picture = File.createTempFile("share", ".png");
        // Writes a 4x3 PNG to disk; shareType 2 reads that file, and the content extra names a
        // photo of those dimensions.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", picture);
        host.unity("TALTEVELFacebookShare|Game|{\"shareType\":\"2\",\"imagePath\":\"" + picture.getPath() + "\"}");
        assertEquals("photos [4x3]", host.outsideScreen().getStringExtra("content"));
        // Cancelling the screen reports FAILED.
        host.step("cancel");
        assertEquals("FAILED", last("onShareFinish").getString("state"));
    }

    @Test
    public void facebookInviteSendsTheRecipientsOrAFailure() throws Exception {
        host.unity("TALTEVELFbInvite|Game|Title|Come|");
        host.step("ok recipients=a,b request_id=r1");
        JSONObject invite = last("onInviteFinish");
        // The invite reply has no state key; code 1 sits inside data, with the recipients as an
        // array, here a then b.
        assertFalse(invite.has("state"));
        assertEquals(1, invite.getJSONObject("data").getInt("code"));
        assertEquals("b", invite.getJSONObject("data").getJSONArray("data").getString(1));

        // The last field, empty before, is f9 here, and cancelling the screen gives code -1.
        host.unity("TALTEVELFbInvite|Game|Title|Come|f9");
        host.step("cancel");
        assertEquals(-1, last("onInviteFinish").getJSONObject("data").getInt("code"));
    }

    @Test
    public void bindingTheGuestToFacebook() throws Exception {
        guestLogin();
        host.unity("TALTEVELBindingAccount|Game");
        // The sign-in step supplies the Facebook account, and code 1 means it was bound.
        host.step("ok user_id=fb7 token=tok7 name=Bo");
        assertEquals(1, last("onBindAccountFinish").getJSONObject("data").getInt("code"));
        // A later Facebook login, with a new token, finds the bound guest.
        String guest = User.channelUserId;
        host.unity("TALTEVELLogout|Game|");
        // After logout, an ALL login is answered with the loginmain_fb step and then a sign-in as
        // fb7 with a new token; the reply's uid is the guest bound before.
        host.unity("TALTEVELLogin|Game|{\"loginType\":\"ALL\"}");
        host.step("loginmain_fb");
        host.step("ok user_id=fb7 token=tok8 name=Bo");
        assertEquals(guest, last("onLoginFinish").getJSONObject("data").getString("uid"));
    }

    @Test
    public void bindingFailuresAreMappedToTheGamesCodes() throws Exception {
        guestLogin();
        host.unity("TALTEVELBindingAccount|Game");
        host.step("ok user_id=fb7 token=tok7 name=Bo");
        // The Facebook account is taken now (-1112).
        host.unity("TALTEVELBindingAccount|Game");
        assertEquals(-11, last("onBindAccountFinish").getJSONObject("data").getInt("code"));
        // The server no longer knows the guest (-1406).
        StandInServer.reset();
        host.unity("TALTEVELBindingAccount|Game");
        assertEquals(-12, last("onBindAccountFinish").getJSONObject("data").getInt("code"));
    }

    @Test
    public void bindingWithoutAStoredGuestFails() throws Exception {
        // No guest login came first, so even a completed Facebook sign-in cannot bind, and the
        // reply is -12.
        host.unity("TALTEVELBindingAccount|Game");
        host.step("ok user_id=fb7 token=tok7 name=Bo");
        assertEquals(-12, last("onBindAccountFinish").getJSONObject("data").getInt("code"));
    }

    @Test
    public void facebookAppEvents() throws Exception {
        // LogEvent takes a name, and LogPurchaseEvent an amount and a currency; both are logged as
        // given.
        host.unity("LogEvent|level_up");
        host.unity("LogPurchaseEvent|2.5|USD");
        assertTrue(Host.logs("AppEventsLogger").contains("logEvent level_up"));
        assertTrue(Host.logs("AppEventsLogger").contains("logPurchase 2.5 USD"));

        Bundle values = new Bundle();
        values.putString("a", "1");
        // A direct call with parameters; the Bundle's contents appear in the logged event.
        PluginInterface.getInstance().TALTEVELFacebookAppEventsWithEventName(game, "tutorial_done", values);
        assertTrue(logged("AppEventsLogger", "logEvent tutorial_done Bundle[{a=1}]"));
    }

    @Test
    public void webViewSubmitsItsTypeAndSelectStatesAnswersTheListener() throws Exception {
        guestLogin();
        final List<String> heard = new ArrayList<>();
        // The page opens in WebMainActivity with the url extra, and by the end of the settle the
        // listener has added "opened".
        PluginInterface.getInstance().TALTEVELOpenWebView(game, "http://127.0.0.1:18080/page", "like",
                () -> heard.add("opened"));
        host.settle();
        assertTrue(host.activity() instanceof WebMainActivity);
        assertEquals("http://127.0.0.1:18080/page", host.activity().getIntent().getStringExtra("url"));
        assertEquals("opened", heard.get(0));
        // back closes the page, so the next one opens from the game.
        host.back();
        // "fb关注" (follow) comes out with a '+' in its Base64.
        PluginInterface.getInstance().TALTEVELOpenWebView(game, "http://127.0.0.1:18080/page", "fb\u5173\u6ce8", () -> { });
        host.settle();
        host.back();

        // heard.get(1) is this answer, since the second page's listener adds nothing; states lists
        // the submitted types in the order the pages were opened.
        PluginInterface.getInstance().TALTEVELSelectStates(game, heard::add);
        host.settle();
        JSONObject answer = new JSONObject(heard.get(1));
        assertEquals(1, answer.getInt("result"));
        assertEquals(User.channelUserId, answer.getString("uid"));
        assertEquals("like", answer.getJSONArray("states").getString(0));
        assertEquals("fb\u5173\u6ce8", answer.getJSONArray("states").getString(1));
    }
}
