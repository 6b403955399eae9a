package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.example.carson_ho.webview_demo.sdk.ADManager;
import com.example.carson_ho.webview_demo.sdk.Constants;
import com.example.carson_ho.webview_demo.sdk.InterAdListener;
import com.example.carson_ho.webview_demo.sdk.VideoListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The ads through ADManager, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private final List<String> events = new ArrayList<>();
    private MainActivity game;
    private View root;

    /**
     * Constants are static and outlive each test, so the showing flags are cleared before every
     * test.
     */
    @Before
    public void gameScreen() {
        Constants.rewardShowing = false;
        Constants.interShowing = false;
        TestSupport.setConstants("demo");
        // The SDKs are initialised before the game screen is built, so its ad manager can show
        // ads.
        MainApplication.application.initSDK();
        game = TestSupport.gameScreen();
        root = game.getWindow().getDecorView();
    }

    private VideoListener video(String name) {
        return new VideoListener() {
            public void onReward() { events.add(name + " reward"); }
            public void onError() { events.add(name + " error"); }
            public void onCancel() { events.add(name + " cancel"); }
        };
    }

    private InterAdListener inter(String name) {
        return new InterAdListener() {
            public void interShow() { events.add(name + " show"); }
            public void interClick() { events.add(name + " click"); }
            public void interError(String error) { events.add(name + " error " + error); }
            public void interClose() { events.add(name + " close"); }
        };
    }

    private void waitForEvent(String event) throws Exception {
        TestSupport.waitFor(() -> events.contains(event), 3000);
    }

    /** Reward video: watched, closed early (a native ad first), failed. */
    @Test
    public void rewardVideoOutcomes() throws Exception {
        Constants.adManager.showReward(video("watched"));
        TestSupport.waitFor(() -> TestSupport.dialog() != null, 3000);
        // Watching to the end and closing are separate taps. The reward arrives only after the
        // close.
        TestSupport.click(TestSupport.dialog(), "看完");
        TestSupport.click(TestSupport.dialog(), "关闭");
        waitForEvent("watched reward");
        assertEquals("获得道具奖励~~~", ShadowToast.getTextOfLatestToast());

        Constants.adManager.showReward(video("early"));
        TestSupport.waitFor(() -> TestSupport.dialog() != null, 3000);
        // Closing early shows a native ad first. The cancel arrives only when that ad is closed
        // too.
        TestSupport.click(TestSupport.dialog(), "关闭");
        TestSupport.waitFor(() -> TestSupport.find(root, "关闭") != null, 3000);
        assertFalse(events.contains("early cancel"));
        TestSupport.click(root, "关闭");
        waitForEvent("early cancel");

        // A fresh ADManager with an empty reward id must end in onError. The shared adManager is
        // left as it was.
        Constants.RewardID = "";
        new ADManager(game, game, false).showReward(video("failed"));
        waitForEvent("failed error");
    }

    /** One interstitial at a time, native twice in a row and its fallback, banner, icon. */
    @Test
    public void interstitialsNativeBannerAndIcon() throws Exception {
        Constants.adManager.showInterVideo(inter("video"));
        // A second interstitial requested while the first is still pending fails at once, with the
        // error "showing".
        Constants.adManager.showInterAd(inter("image"));
        assertTrue(events.contains("image error showing"));
        waitForEvent("video show");
        TestSupport.click(TestSupport.dialog(), "关闭");
        waitForEvent("video close");

        // Two native ads in a row must each show and close, so the first one must free its slot.
        for (String name : new String[]{"native1", "native2"}) {
            Constants.adManager.showNative(inter(name));
            waitForEvent(name + " show");
            TestSupport.click(root, "关闭");
            waitForEvent(name + " close");
        }

        // With an empty native id, the native request falls back to a dialog ad, which is closed
        // in the dialog.
        Constants.NativeID = "";
        Constants.adManager.showNative(inter("fallback"));
        waitForEvent("fallback show");
        TestSupport.click(TestSupport.dialog(), "关闭");
        waitForEvent("fallback close");

        Constants.adManager.initBanner();
        Constants.adManager.showBanner();
        TestSupport.waitFor(() -> TestSupport.find(root, "广告") != null, 3000);
        View banner = (View) TestSupport.find(root, "广告").getParent();
        // The banner's container sits at the bottom centre of the screen.
        assertEquals(Gravity.BOTTOM | Gravity.CENTER, ((FrameLayout.LayoutParams) ((View) banner.getParent()).getLayoutParams()).gravity);
        TestSupport.click(root, "关闭");
        assertNull(TestSupport.find(root, "广告"));

        Constants.adManager.showIcon();
        TestSupport.waitFor(() -> TestSupport.find(root, "广告") != null, 3000);
    }

    /** The flags: a second reward fails at once; error and a native click free the interstitial. */
    @Test
    public void showingFlagsAreHeldAndFreed() throws Exception {
        // The first reward keeps rewardShowing held, so the second one fails at once without
        // waiting.
        Constants.adManager.showReward(video("first"));
        Constants.adManager.showReward(video("second"));
        assertTrue(events.contains("second error"));
        assertTrue(Constants.rewardShowing);

        Constants.ImageID = "";
        new ADManager(game, game, false).showInterAd(inter("image"));
        // A failure from the empty id must free interShowing, just as a close does.
        waitForEvent("image error 参数 是空的");
        assertFalse(Constants.interShowing);

        Constants.adManager.showNative(inter("native"));
        waitForEvent("native show");
        assertTrue(Constants.interShowing);
        // Clicking the native ad also frees the interstitial slot.
        TestSupport.click(root, "广告");
        waitForEvent("native click");
        assertFalse(Constants.interShowing);
    }
}
