package com.example.carson_ho.webview_demo;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Inputs a release sets, and waits that idle the main looper. */
public class TestSupport {
    /**
     * Both tests call this before initSDK. The label ends up in Constants.biaoqian; the tests pass
     * "demo" or "fast".
     */
    public static void setConstants(String label) {
        Constants.APP_ID = "app1";
        Constants.MediaID = "media1";
        Constants.splashId = "splash1";
        Constants.RewardID = "reward1";
        Constants.InterstitiaID = "intervideo1";
        Constants.ImageID = "interimage1";
        Constants.NativeID = "native1";
        Constants.BannerID = "banner1";
        Constants.IconID = "icon1";
        Constants.url = "http://game.example/index.html";
        Constants.Email = "help@game.example";
        Constants.biaoqian = label;
    }

    /**
     * Each round idles the main looper by 100 ms of its clock and then checks the condition, but
     * the deadline is measured in real time. So the looper clock runs ahead: 5000 ms can be up to
     * 200 rounds, which is 20 s of looper time. Exceptions from the condition propagate, and
     * fail() ends the test when time runs out.
     */
    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("condition not met in " + millis + " ms");
    }

    /**
     * This is a depth-first search for the first view whose text equals the given text exactly.
     * Buttons are TextViews, so their labels match. It returns null when nothing matches.
     */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The test fails when no view matches. Idling afterwards runs anything the click posted before
     * this returns.
     */
    public static void click(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("no view with text " + text);
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The decor view of the newest dialog that is still showing. */
    public static View dialog() {
        // Only the newest dialog is looked at, so an older dialog still showing under a dismissed
        // newer one gives null.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
    }

    /** The game screen as FirstActivity opens it, with READ_PHONE_STATE granted by the user. */
    public static MainActivity gameScreen() {
        // This is granted before setup(), which runs the activity's create and resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * This returns the first WebView in depth-first order, or null.
     */
    public static android.webkit.WebView webView(View root) {
        if (root instanceof android.webkit.WebView) {
            return (android.webkit.WebView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) root).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
