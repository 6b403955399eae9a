package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.example.carson_ho.webview_demo.sdk.splashActivity;
import com.fccj.ppvfic.vivo.R;
import com.vivo.mobilead.manager.VivoAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** Consent, then the SDKs, the splash ad and FirstActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /**
     * With no consent stored, the splash goes straight to Yssm.
     */
    private Yssm consentScreen() {
        splashActivity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Yssm.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(Yssm.class, next).setup().get();
    }

    @Test
    public void disagreeClosesAndAgreeLaunchesThroughTheSplashAd() throws Exception {
        TestSupport.setConstants("demo");
        StubServer.start();
        Yssm refused = consentScreen();
        refused.findViewById(R.id.btn_disagree).performClick();
        assertTrue(refused.isFinishing());
        // Disagreeing must leave the ad SDK uninitialised and store no consent.
        assertFalse(VivoAdManager.getInstance().isInit());
        assertFalse(refused.getSharedPreferences("person", Context.MODE_PRIVATE).getBoolean("yssm", false));

        Yssm yssm = consentScreen();
        yssm.findViewById(R.id.btn_agree).performClick();
        assertTrue(yssm.getSharedPreferences("person", Context.MODE_PRIVATE).getBoolean("yssm", false));

        Intent again = shadowOf(yssm).getNextStartedActivity();
        splashActivity splash = Robolectric.buildActivity(splashActivity.class, again).setup().get();
        // By the time the splash after consent is set up, the ad SDK is initialised.
        assertTrue(VivoAdManager.getInstance().isInit());
        TestSupport.waitFor(() -> TestSupport.find(splash.getWindow().getDecorView(), "跳过") != null, 2000);
        // Skipping the splash ad starts FirstActivity and finishes the splash.
        TestSupport.click(splash.getWindow().getDecorView(), "跳过");
        assertEquals(FirstActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
