/*
 * Sets the pay method to mol, then logs in and pays from MainActivity, which must open
 * PlayMainActivity. Each test presses one of that screen's buttons and checks three things: the
 * MOLPayment log, the activity shown afterwards, and what the pay listener logged under
 * LK_Platform. MOLPayment.paidForTests chooses between the paid and unpaid answers and is reset
 * after each test.
 */
package com.taltevel.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetManager;

import com.mol.payment.MOLPayment;
import com.taldatec.start.Host;
import com.taltevel.channel.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.taldatec.start.NewProcessRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** MOL pay: MainActivity's pay with the pay method mol opens PlayMainActivity. */
@RunWith(NewProcessRunner.class)
public class PlayMainActivityTest {

    private Host host;

    /** Changes one setting of property.cfg for this test, as the start's --set does: a later line wins. */
    static void set(String key, String value) throws Exception {
        // Builds a one-entry zip whose assets/property.cfg is the current file plus the new line,
        // then adds the zip as an extra asset path through reflection. The leading newline keeps
        // the appended line separate when the file does not end in one, and the temp file is
        // removed at JVM exit.
        AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
        File apk = File.createTempFile("settings", ".apk");
        apk.deleteOnExit();
        try (InputStream in = assets.open("property.cfg");
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
            out.putNextEntry(new ZipEntry("assets/property.cfg"));
            in.transferTo(out);
            out.write(("\n" + key + "=" + value + "\n").getBytes(StandardCharsets.UTF_8));
        }
        AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, apk.getPath());
    }

    @Before
    public void openPayScreen() throws Exception {
        set("lk_America_pay_method", "mol");
        host = new Host();
        // Launched only after set, so MainActivity's pay goes the mol way.
        host.launch(MainActivity.class);
        host.settle();
        host.click("login");
        host.click("pay");
        assertTrue(host.activity() instanceof PlayMainActivity);
    }

    @After
    public void unpaid() {
        // The flag is static, so a paid test would otherwise leave it set for the next one.
        MOLPayment.paidForTests = false;
    }

    private static String molPay() {
        List<String> pays = Host.logs("MOLPayment");
        // The newest MOLPayment line; throws when nothing was logged.
        return pays.get(pays.size() - 1);
    }

    @Test
    public void pointCardUnpaidReachesThePayListenerAsAFailure() {
        host.click("pay_main_card_pay");
        // Card pay sends a MOL reference id and the guest's customer id.
        assertTrue(molPay(), molPay().contains("referenceId=MOL") && molPay().contains("customerId=guest"));
        assertTrue(host.activity() instanceof MainActivity);
        assertTrue(Host.logs("LK_Platform").contains("onPayFailed: MOL payment service unavailable: not paid"));
    }

    @Test
    public void eWalletSignedPrePayThenUnpaidReachesThePayListener() {
        host.click("pay_main_wallet_pay");
        // The stand-in gives a payMentId only when the signature matches.
        assertTrue(molPay(), molPay().contains("referenceId=MOL") && molPay().contains("amount=1999"));
        assertTrue(host.activity() instanceof MainActivity);
        assertTrue(Host.logs("LK_Platform").contains("onPayFailed: MOL payment service unavailable: not paid"));
    }

    @Test
    public void closeButtonGivesResult77AndThePayListenerHearsACancel() {
        PlayMainActivity pay = (PlayMainActivity) host.activity();
        host.click("pay_main_close");
        assertEquals(77, shadowOf(pay).getResultCode());
        assertEquals("pay cancel!", shadowOf(pay).getResultIntent().getStringExtra("resultCancel"));
        assertTrue(host.activity() instanceof MainActivity);
        assertTrue(Host.logs("LK_Platform").contains("onPayCancel:"));
        // Closing never reaches MOLPayment: its log stays empty.
        assertEquals(0, Host.logs("MOLPayment").size());
    }

    @Test
    public void paidPaymentReachesOnPaySuccessWithThePurchaseEvent() {
        MOLPayment.paidForTests = true;
        host.click("pay_main_card_pay");
        String success = null;
        // Keeps the last onPaySuccess line, or null, which String.valueOf turns into the failure
        // message "null".
        for (String line : Host.logs("LK_Platform")) {
            if (line.startsWith("onPaySuccess: ")) {
                success = line;
            }
        }
        assertTrue(String.valueOf(success), success != null && success.contains("bc.us_100"));
        assertTrue(String.join("\n", Host.logs("AppEventsLogger")),
                String.join("\n", Host.logs("AppEventsLogger")).contains("logEvent fb_mobile_add_payment_info valueToSum=19.99"));
    }
}
