package com.lk.google.auth;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.taldatec.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.taldatec.start.NewProcessRunner;

import java.util.Arrays;
import java.util.Collections;

/** Google sign-in and sign-out from the library's own screen. */
@RunWith(NewProcessRunner.class)
public class MainActivityTest {

    @Test
    public void signInGivesIdAndTokenThenSignOut() throws Exception {
        Host host = new Host();
        host.launch(MainActivity.class);
        host.click("login");
        host.step("ok id=g1 id_token=t1");
        host.click("logout");
        assertEquals(Arrays.asList("登录成功", "idToken=t1,id=g1", "logoutSuccess"), Host.logs("googleAuth="));
    }

    @Test
    public void cancelledSignInFails() throws Exception {
        Host host = new Host();
        host.launch(MainActivity.class);
        host.click("login");
        host.step("cancel");
        // A result without data, for another request, is passed on by the screen and ignored.
        ((MainActivity) host.activity()).onActivityResult(1, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList("登录失败"), Host.logs("googleAuth="));
    }
}
