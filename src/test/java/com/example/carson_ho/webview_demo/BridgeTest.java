package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The page's androidBridge calls, made off the UI thread as the page makes them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Runs the call on its own thread, as the page does. join only means the call returned, while
     * its posted UI work is still pending. That is why the checks use waitFor.
     */
    private static void page(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        thread.join();
    }

    @Test
    public void bridgeCallsReachTheAdsAndAnswerThePage() throws Exception {
        TestSupport.setConstants("demo");
        MainApplication.application.initSDK();
        MainActivity game = TestSupport.gameScreen();
        ShadowWebView web = shadowOf(TestSupport.webView(game.getWindow().getDecorView()));
        H5Bridge bridge = H5Bridge.getInstance();

        page(bridge::showReward);
        // A second call while the first reward is showing answers AdFail before the first one
        // ends.
        page(bridge::showReward);
        TestSupport.waitFor(() -> "SDK.AdFail();".equals(web.getLastEvaluatedJavascript()), 3000);
        TestSupport.waitFor(() -> TestSupport.dialog() != null, 3000);
        TestSupport.click(TestSupport.dialog(), "看完");
        TestSupport.click(TestSupport.dialog(), "关闭");
        TestSupport.waitFor(() -> "SDK.AdSuccess1();".equals(web.getLastEvaluatedJavascript()), 3000);

        page(bridge::showInterVideo);
        TestSupport.waitFor(() -> TestSupport.dialog() != null, 3000);
        TestSupport.click(TestSupport.dialog(), "关闭");
        TestSupport.waitFor(() -> "SDK.ReSetFlag();".equals(web.getLastEvaluatedJavascript()), 3000);

        View root = game.getWindow().getDecorView();
        page(bridge::showBanner);
        TestSupport.waitFor(() -> TestSupport.find(root, "广告") != null, 3000);
        page(bridge::closeBanner);
        TestSupport.waitFor(() -> TestSupport.find(root, "广告") == null, 3000);

        // The login answer carries this ANDROID_ID as the user id.
        Settings.System.putString(game.getContentResolver(), Settings.System.ANDROID_ID, "uid42");
        page(bridge::loadGame);
        TestSupport.waitFor(() -> "SDK.LoginFinish(\"uid42\");".equals(web.getLastEvaluatedJavascript()), 3000);
        page(bridge::showInterAd);
        TestSupport.waitFor(() -> TestSupport.dialog() != null, 3000);
        TestSupport.click(TestSupport.dialog(), "关闭");
        // A second loadGame, after the interstitial, answers ReSetFlag instead of logging in
        // again.
        page(bridge::loadGame);
        TestSupport.waitFor(() -> "SDK.ReSetFlag();".equals(web.getLastEvaluatedJavascript()), 3000);
    }
}
