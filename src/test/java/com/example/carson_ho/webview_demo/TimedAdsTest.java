package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.example.carson_ho.webview_demo.sdk.LabelUtil;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import stubserver.StubServer;

/**
 * Timed ads with ggzkg on and 1 s times; the label has no gjxwsj, so no key action is reported. The
 * timed ads come on the main thread, and the icon loop ends with the game screen.
 */
@RunWith(RobolectricTestRunner.class)
public class TimedAdsTest {
    /**
     * Only a native view that has children counts, so an empty VivoNativeExpressView is skipped.
     */
    private static View nativeAd(View view) {
        if (view instanceof VivoNativeExpressView && ((VivoNativeExpressView) view).getChildCount() > 0) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = nativeAd(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void iconInterstitialAndRewardComeOnTime() throws Exception {
        StubServer.start();
        TestSupport.setConstants("fast");
        MainApplication.application.initSDK();
        TestSupport.waitFor(() -> LabelUtil.getInstance().labelValue(MainApplication.application, "ggzkg"), 10000);
        MainActivity game = TestSupport.gameScreen();
        View root = game.getWindow().getDecorView();

        TestSupport.waitFor(() -> TestSupport.find(root, "广告") != null, 5000);
        Thread.sleep(3000);
        // No reward is showing yet after the first ad and 3 s.
        assertFalse(Constants.rewardShowing);
        int natives = 0;
        int rewards = 0;
        // There is a 20 s real-time budget. The loop stops once two native ads and two rewards
        // have been closed.
        long end = System.currentTimeMillis() + 20000;
        while ((natives < 2 || rewards < 2) && System.currentTimeMillis() < end) {
            // The condition is true at once, so this only idles the main looper by 100 ms.
            TestSupport.waitFor(() -> true, 100);
            Thread.sleep(50);
            if (nativeAd(root) != null) {
                TestSupport.click(nativeAd(root), "关闭");
                natives++;
            }
            View reward = TestSupport.dialog();
            if (reward != null && TestSupport.find(reward, "看完") != null) {
                TestSupport.click(reward, "看完");
                TestSupport.click(reward, "关闭");
                rewards++;
            }
        }
        // The counts can exceed 2, because one round may close both a native ad and a reward.
        assertTrue(natives >= 2 && rewards >= 2);
        assertFalse(StubServer.reports.toString().contains("keyaction"));

        // No new FloatIcon log may appear over 61 s of looper time after the screen finishes,
        // which is far longer than the 1 s times.
        int icons = ShadowLog.getLogsForTag("admanager FloatIcon").size();
        game.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals(icons, ShadowLog.getLogsForTag("admanager FloatIcon").size());
    }
}
