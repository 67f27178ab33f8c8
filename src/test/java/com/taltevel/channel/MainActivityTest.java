package com.taltevel.channel;

import static org.junit.Assert.assertEquals;

import com.taldatec.start.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startInitialisesTheSdkAndReportsSuccessOnce() {
        Host host = new Host();
        host.launch(MainActivity.class);
        host.settle();
        List<String> inits = new ArrayList<>();
        for (String line : Host.logs("LK_Platform")) {
            if (line.startsWith("onInitSuccess")) {
                inits.add(line);
            }
        }
        assertEquals(1, inits.size());
    }
}
