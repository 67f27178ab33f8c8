/*
 * Calls Share's Facebook link and picture shares from MainActivity with a listener that records
 * each outcome in order. The share screen is answered through host.step, and the test also checks
 * the intents that bandShare starts.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lk.facebook.listener.FBShareListener;
import com.taldatec.start.Host;
import com.taltevel.channel.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.taldatec.start.NewProcessRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Share: Facebook link and picture share reach the caller's listener; the Band share intent. */
@RunWith(NewProcessRunner.class)
public class ShareTest {

    /**
     * Outcomes in the order the listener hears them; JUnit builds a new instance, and so a new
     * list, for each test.
     */
    private final List<String> heard = new ArrayList<>();
    private final FBShareListener listener = new FBShareListener() {
        @Override
        public void onShareSuccess() {
            heard.add("success");
        }

        @Override
        public void onShareFailed() {
            heard.add("failed");
        }
    };
    private Host host;
    private Activity activity;

    @Before
    public void launch() {
        host = new Host();
        activity = host.launch(MainActivity.class);
        host.settle();
    }

    @Test
    public void linkShareSuccessReachesTheCallersListener() throws Exception {
        Share.fbShareLink(activity, "{\"linkUrl\":\"http://127.0.0.1/a\",\"imageUrl\":\"http://127.0.0.1/a.png\"}", listener);
        host.settle();
        // A plain "ok" answers the share screen with success.
        host.step("ok");
        assertEquals(Arrays.asList("success"), heard);
    }

    @Test
    public void pictureShareSuccessThenErrorReachTheCallersListener() throws Exception {
        Share.fbSharePicture(activity, "{\"imagePath\":\"src/main/res/drawable/logo_sea.png\"}", listener);
        host.settle();
        host.step("ok");
        Share.fbSharePicture(activity, "{\"imagePath\":\"src/main/res/drawable/logo_sea.png\"}", listener);
        host.settle();
        // An error key in the answer turns the second share into a failure.
        host.step("ok error=denied");
        assertEquals(Arrays.asList("success", "failed"), heard);
    }

    @Test
    public void bandShareOpensTheBandApp() {
        Share.bandShare(activity, "hi");
        Intent band = shadowOf(activity).getNextStartedActivity();
        assertEquals("bandapp://create/post?text=hi&route=www.bloter.net", band.getDataString());
        // Text with '&', '#' and spaces must come back whole through getQueryParameter, with route
        // still read as its own parameter, so the text has to be encoded into the URI.
        Share.bandShare(activity, "Tom & Jerry #1");
        band = shadowOf(activity).getNextStartedActivity();
        assertEquals("Tom & Jerry #1", band.getData().getQueryParameter("text"));
        assertEquals("www.bloter.net", band.getData().getQueryParameter("route"));
    }
}
