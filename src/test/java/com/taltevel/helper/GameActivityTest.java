/*
 * Builds each of three game activities with Robolectric and drives it through every lifecycle
 * step, a new intent, an activity result and a permissions answer. It then checks that the
 * plugin's log tag recorded each forwarded call. For YomobActivity the TGSDK tag must hold its
 * calls in exact order; for the other two it must stay empty.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.yomoblauncher.YomobActivity;
import com.taldatec.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.taldatec.start.NewProcessRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

/** The game activities forward every lifecycle call to the plugin, and YomobActivity also to TGSDK. */
@RunWith(NewProcessRunner.class)
public class GameActivityTest {

    @Test
    public void gameActivitiesForwardEveryLifecycleCall() {
        // Only the construction matters here; the instance is not kept.
        new Host();
        for (Class<? extends Activity> cls : Arrays.asList(OKUnityPlayerActivity.class,
                OKUnityPlayerProxyActivity.class, YomobActivity.class)) {
            // Clears the log so that each class is checked against its own calls only.
            ShadowLog.reset();
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls).setup();
            Activity activity = controller.get();
            controller.pause().stop().restart().resume().newIntent(new Intent("again"));
            Intent request = new Intent("pick");
            activity.startActivityForResult(request, 5);
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, null);
            activity.onRequestPermissionsResult(7, new String[0], new int[0]);
            controller.pause().stop().destroy();

            String name = cls.getSimpleName();
            List<String> plugin = Host.logs("lK-login-master");
            // "onStart..." is matched literally, so that line is the same for all three classes.
            for (String call : new String[]{"onCreate " + name, "onStart...", "onRestart " + name, "onResume " + name,
                    "onPause " + name, "onStop " + name, "onDestroy " + name, "onNewIntent Intent { act=again }",
                    "handleActivityResult", "onRequestPermissionsResult requestCode=7"}) {
                assertTrue(name + " did not forward " + call, plugin.contains(call));
            }
            List<String> tgsdk = Host.logs("TGSDK");
            if (cls == YomobActivity.class) {
                // The second onStart and onResume come from the restart and resume after the first
                // stop.
                assertEquals(Arrays.asList("onStart", "onResume", "onPause", "onStop", "onStart", "onResume",
                        "onActivityResult", "onRequestPermissionsResult", "onPause", "onStop", "onDestroy"), tgsdk);
            } else {
                assertTrue(tgsdk.isEmpty());
            }
        }
    }
}
