package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import com.example.carson_ho.webview_demo.admonitor.Admonitor;
import com.example.carson_ho.webview_demo.sdk.Constants;
import com.example.carson_ho.webview_demo.sdk.InterAdListener;
import com.example.carson_ho.webview_demo.sdk.LabelUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** The activation report, the key action report and the login. */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {
    /**
     * Each test starts from an empty report list and waits up to 10 s for the "demo" label to
     * load, until its shangbao value reads true.
     */
    @Before
    public void labels() throws Exception {
        StubServer.start();
        // reports is static, so reports from earlier tests would otherwise count here.
        StubServer.reports.clear();
        TestSupport.setConstants("demo");
        MainApplication.application.initSDK();
        TestSupport.waitFor(() -> LabelUtil.getInstance().labelValue(MainApplication.application, "shangbao"), 10000);
    }

    /**
     * Both ampersands are matched, so "start" cannot match a longer event name that only begins
     * with it. This also means the event must never be the last parameter, as in the URL checked
     * below.
     */
    private static long count(String event) {
        return StubServer.reports.stream().filter(r -> r.contains("&event=" + event + "&")).count();
    }

    @Test
    public void startReportCarriesTheHashedOaid() throws Exception {
        MainActivity game = TestSupport.gameScreen();
        TestSupport.waitFor(() -> count("start") == 1, 5000);
        String oaid = game.getSharedPreferences("msa_device_ids", Context.MODE_PRIVATE).getString("oaid", "");
        // %032x keeps leading zeros that BigInteger drops. For example, a digest starting with
        // byte 0x0f gives "0f…", not "f…". Signum 1 keeps the value positive.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(oaid.getBytes())));
        assertEquals("report-b.example/?imei=&OAID=" + md5 + "&vapn=com.fccj.ppvfic.vivo&event=start&mversion=102&srcId=YOUR_SRC_ID",
                StubServer.reports.get(0));
        assertTrue(game.getSharedPreferences("permiss", Context.MODE_PRIVATE).getBoolean("isRequest", false));
    }

    /** A failed report is tried again 3 times, then the listener gets 1. */
    @Test
    public void failedStartReportIsRetriedThreeTimes() throws Exception {
        MainActivity game = TestSupport.gameScreen();
        TestSupport.waitFor(() -> count("start") == 1, 5000);
        System.setProperty("https.proxyPort", "1");
        List<Integer> flags = new ArrayList<>();
        Admonitor.getInstance().enterGameActivity(game, flags::add);
        // The 20 s allows time for the three retries to run before the listener is called once.
        TestSupport.waitFor(() -> flags.size() == 1, 20000);
        assertEquals(Integer.valueOf(1), flags.get(0));
        // None of the retries reached the stub server, so it still holds only the start report
        // sent before the port was changed.
        assertEquals(1, count("start"));
    }

    /** Key action: gjxwsj is 2, so the second shown ad sends the day's one key action. */
    @Test
    public void keyActionIsReportedOnceADayFromTheThresholdOn() throws Exception {
        TestSupport.gameScreen();
        // Three ads are shown. The first sends no key action, the second sends it, and the third
        // must not send it again.
        for (int shown = 1; shown <= 3; shown++) {
            List<String> closed = new ArrayList<>();
            Constants.adManager.showInterAd(new InterAdListener() {
                public void interShow() { }
                public void interClick() { }
                public void interError(String error) { }
                public void interClose() { closed.add("close"); }
            });
            TestSupport.waitFor(() -> TestSupport.dialog() != null, 3000);
            TestSupport.click(TestSupport.dialog(), "关闭");
            TestSupport.waitFor(() -> !closed.isEmpty(), 3000);
            // These are real-time sleeps, because idling the main looper does not give work on
            // other threads time to reach the stub server.
            Thread.sleep(500);
            long expected = shown < 2 ? 0 : 1;
            TestSupport.waitFor(() -> count("keyaction") == expected, 3000);
            // The count is checked again after a pause, so a late second key action report fails
            // the test instead of slipping past the wait.
            Thread.sleep(300);
            assertEquals(expected, count("keyaction"));
        }
    }

    /** Login: gggy and tgsm are off, so the login opens and reaches loginCallBack. */
    @Test
    public void loginReachesTheGameScreen() throws Exception {
        android.content.ContentResolver resolver = MainApplication.application.getContentResolver();
        // This is set before the game screen opens, since the test then expects the login uid to
        // equal this id.
        Settings.System.putString(resolver, Settings.System.ANDROID_ID, "uid42");
        MainActivity game = TestSupport.gameScreen();
        TestSupport.waitFor(() -> "uid42".equals(game.loginUID), 5000);
    }
}
