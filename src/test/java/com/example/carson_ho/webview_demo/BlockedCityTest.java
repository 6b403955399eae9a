package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.provider.Settings;
import android.view.View;

import com.example.carson_ho.webview_demo.admonitor.Admonitor;
import com.example.carson_ho.webview_demo.sdk.LabelUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/** In a blocked city the special labels turn off the timed ads, the report and the login. */
@RunWith(RobolectricTestRunner.class)
public class BlockedCityTest {
    @Test
    public void specialLabelsTurnOffAdsReportAndLogin() throws Exception {
        StubServer.start();
        TestSupport.setConstants("blocked");
        MainApplication.application.initSDK();
        // tgsm is true only once the blocked config is loaded, so this waits for the labels.
        TestSupport.waitFor(() -> LabelUtil.getInstance().labelValue(MainApplication.application, "tgsm"), 10000);
        // A fixed ANDROID_ID, so an empty loginUID shows the login was skipped and not that the id
        // was missing.
        Settings.System.putString(MainApplication.application.getContentResolver(), Settings.System.ANDROID_ID, "uid42");
        MainActivity game = TestSupport.gameScreen();
        List<Integer> flags = new ArrayList<>();
        // The callback must fire exactly once, with 1.
        Admonitor.getInstance().enterGameActivity(game, flags::add);
        TestSupport.waitFor(() -> flags.size() == 1, 2000);
        assertEquals(Integer.valueOf(1), flags.get(0));

        // Three seconds of real time pass, so a timed ad or report would have appeared before the
        // checks.
        Thread.sleep(3000);
        TestSupport.waitFor(() -> true, 100);
        View root = game.getWindow().getDecorView();
        assertNull(TestSupport.find(root, "广告"));
        assertNull(TestSupport.dialog());
        assertEquals(0, StubServer.reports.size());
        assertEquals("", game.loginUID);
    }
}
