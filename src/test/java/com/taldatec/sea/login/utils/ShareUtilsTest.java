/*
 * Calls ShareUtils directly from a launched MainActivity, with each test in a fresh process.
 * Facebook shares are answered by Host step scripts and recorded through the listener into heard.
 * The Band share is checked by the intent it starts.
 */
package com.taldatec.sea.login.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.taldatec.sea.login.interf.LKShareListener;
import com.taldatec.start.Host;
import com.taltevel.channel.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.taldatec.start.NewProcessRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** ShareUtils: Facebook link and picture share with their listener, and the Band share intent. */
@RunWith(NewProcessRunner.class)
public class ShareUtilsTest {

    private final List<String> heard = new ArrayList<>();
    private final LKShareListener listener = new LKShareListener() {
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
    public void linkShareSucceeds() throws Exception {
        // The share description is a JSON text with linkUrl and shareTitle keys.
        ShareUtils.fbShareLink(activity, "{\"linkUrl\":\"http://127.0.0.1/a\",\"shareTitle\":\"T\"}", listener);
        host.settle();
        host.step("ok");
        assertEquals(Arrays.asList("success"), heard);
    }

    @Test
    public void pictureShareFromAFileThenCancelFails() throws Exception {
        ShareUtils.fbSharePicture(activity, "{\"imagePath\":\"src/main/res/drawable/logo_sea.png\"}", listener);
        // peekNextStartedActivity leaves the intent queued; its "content" extra shows the 48x48
        // picture was read from the file.
        Intent share = shadowOf(activity).peekNextStartedActivity();
        assertEquals("photos [48x48]", share.getStringExtra("content"));
        host.settle();
        host.step("cancel");
        assertEquals(Arrays.asList("failed"), heard);
    }

    @Test
    public void bandShareOpensTheBandApp() {
        ShareUtils.bandShare(activity, "hello");
        Intent band = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, band.getAction());
        assertEquals("bandapp://create/post?text=hello&route=www.bloter.net", band.getDataString());
    }

    @Test
    public void bandShareSurvivesNoBandAppAndEncodesTheText() {
        // With checkActivities on, Robolectric throws ActivityNotFoundException for intents that
        // nothing resolves, as when the Band app is absent; bandShare must not let it escape.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShareUtils.bandShare(activity, "hello");
        shadowOf(activity.getApplication()).checkActivities(false);
        // Worked example: "a&b #1?" is encoded as a%26b%20%231%3F, with the space as %20, not +.
        ShareUtils.bandShare(activity, "a&b #1?");
        assertEquals("bandapp://create/post?text=a%26b%20%231%3F&route=www.bloter.net",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
