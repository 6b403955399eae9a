/*
 * The README's start: runs the app in Robolectric (its host here) from the launcher activity with
 * the stub server, and follows it as a user would, printing each screen and the app's log.
 */
package com.example.carson_ho.webview_demo;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.example.carson_ho.webview_demo.sdk.splashActivity;
import com.fccj.ppvfic.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Builds the activity the intent names, takes it through create, start and resume, and prints
     * its name. Each next screen is then read from the previous one's started intents.
     */
    private static Activity open(Intent intent) throws Exception {
        Class<?> screen = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
        System.out.println("==> screen: " + screen.getSimpleName());
        return activity;
    }

    @Test
    public void run() throws Exception {
        // Robolectric's log goes to stdout, so the app's log lines appear between the screen
        // lines.
        ShadowLog.stream = System.out;
        // The stub server starts before the constants and any screen, so the first label and
        // report requests reach it.
        StubServer.start();
        TestSupport.setConstants(System.getProperty("label", "demo"));
        // Granted before the first screen, so the launch doesn't stop on a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        Activity splash = open(new Intent(RuntimeEnvironment.getApplication(), splashActivity.class));
        Activity consent = open(shadowOf(splash).getNextStartedActivity());
        System.out.println("==> tap 同意");
        consent.findViewById(R.id.btn_agree).performClick();
        // After agreeing, the consent screen starts the splash again.
        splash = open(shadowOf(consent).getNextStartedActivity());
        // The lambda below needs an effectively final variable, and splash is reassigned.
        Activity launch = splash;
        TestSupport.waitFor(() -> TestSupport.find(launch.getWindow().getDecorView(), "跳过") != null, 3000);
        System.out.println("==> splash ad shown, tap 跳过");
        TestSupport.click(splash.getWindow().getDecorView(), "跳过");
        Activity first = open(shadowOf(splash).getNextStartedActivity());
        System.out.println("==> health notice, waiting for the game screen");
        // The notice screen finishes on its own once ready. The intent it started leads to the
        // game screen.
        TestSupport.waitFor(first::isFinishing, 15000);
        open(shadowOf(first).getNextStartedActivity());
        TestSupport.waitFor(() -> !StubServer.reports.isEmpty(), 10000);
        TestSupport.waitFor(() -> true, 2000);
        System.out.println("==> reports received by the stub server: " + StubServer.reports);
    }
}
