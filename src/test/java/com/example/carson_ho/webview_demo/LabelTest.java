package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.carson_ho.webview_demo.sdk.LabelUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** The remote labels. */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final LabelUtil labels = LabelUtil.getInstance();

    @Test
    public void failedLoadIsRetriedThenLabelsAnswerFromTheConfig() throws Exception {
        // An HTTP proxy on port 1 makes the first label load fail. The load must be retried and
        // succeed once the stub server is up.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "1");
        labels.init(app, "demo");
        Thread.sleep(1000);
        // Before any config has loaded, a label answers false.
        assertFalse(labels.labelValue(app, "ggzkg"));
        StubServer.start();
        TestSupport.waitFor(() -> labels.labelValue(app, "ggzkg"), 15000);
        assertEquals(30, labels.labelValue(app, "ggkqsj", 5));
    }

    /** common or special by the caller's city, selfswitch numbers or the default, offline. */
    @Test
    public void labelRules() throws Exception {
        StubServer.start();
        labels.init(app, "demo");
        TestSupport.waitFor(() -> labels.labelValue(app, "ggzkg"), 10000);
        assertFalse(labels.labelValue(app, "gggy"));
        // Numeric labels come from the config. A label with no number, or a missing one, gives the
        // caller's default.
        assertEquals(10, labels.labelValue(app, "ysjg", 5));
        assertEquals(7, labels.labelValue(app, "lbsj", 7));
        assertEquals(7, labels.labelValue(app, "missing", 7));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, a label answers false even when the config is loaded.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(labels.labelValue(app, "ggzkg"));
        shadowOf(cm).setActiveNetworkInfo(network);

        // Calling init again with another name switches to that config. In it, ggzkg turns off and
        // tgsm turns on.
        labels.init(app, "blocked");
        TestSupport.waitFor(() -> labels.labelValue(app, "tgsm"), 10000);
        assertFalse(labels.labelValue(app, "ggzkg"));
        assertTrue(labels.labelValue(app, "tgsm"));
    }
}
