/*
 * Calls FBClient.findFriends directly against a launched MainActivity, with each test in a fresh
 * process. Host step strings script the sign-in answer, and the listener writes each callback into
 * heard, so the full order of answers is compared.
 */
package com.lk.facebook.utils;

import static org.junit.Assert.assertEquals;

import com.lk.facebook.listener.FBFriendListener;
import com.taldatec.start.Host;
import com.taltevel.channel.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.taldatec.start.NewProcessRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** FBClient.findFriends: no screen calls it, so the test calls it as a game would. */
@RunWith(NewProcessRunner.class)
public class FBClientTest {

    /**
     * One entry per callback: the friend ids as Arrays.toString text, such as "[f1, f2]", or
     * "failed".
     */
    private final List<String> heard = new ArrayList<>();
    private final FBFriendListener listener = new FBFriendListener() {
        @Override
        public void onFindFriends(String[] friends) {
            heard.add(Arrays.toString(friends));
        }

        @Override
        public void onFindFailed() {
            heard.add("failed");
        }
    };
    private Host host;

    @Before
    public void signedOut() {
        host = new Host();
        host.launch(MainActivity.class);
        host.settle();
    }

    @Test
    public void findFriendsSignsInForUserFriendsThenGivesTheIds() throws Exception {
        FBClient.getInstance().findFriends(listener);
        host.settle();
        // A scripted successful sign-in whose friend list f1,f2 comes back as one "[f1, f2]"
        // entry.
        host.step("ok user_id=u1 token=k1 friends=f1,f2");
        assertEquals(Arrays.asList("[f1, f2]"), heard);
        // Signed in with user_friends now: no second sign-in screen.
        FBClient.getInstance().findFriends(listener);
        host.settle();
        assertEquals(Arrays.asList("[f1, f2]", "[f1, f2]"), heard);
    }

    @Test
    public void cancelledSignInFindsNoFriends() throws Exception {
        FBClient.getInstance().findFriends(listener);
        host.settle();
        // A cancelled sign-in must give exactly one "failed" and no friend list.
        host.step("cancel");
        assertEquals(Arrays.asList("failed"), heard);
    }
}
