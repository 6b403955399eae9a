package com.example.carson_ho.webview_demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.fccj.ppvfic.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /** The page, the bridge, the volume keys and the exit dialog. */
    @Test
    public void gameScreenLoadsThePageAndHandlesKeys() throws Exception {
        TestSupport.setConstants("demo");
        MainApplication.application.initSDK();
        MainActivity game = TestSupport.gameScreen();
        android.webkit.WebView web = TestSupport.webView(game.getWindow().getDecorView());
        // The page is loaded with a t query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://game.example/index.html?t="));
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The WebView holds the same singleton bridge that H5Bridge.getInstance returns.
        assertSame(H5Bridge.getInstance(), shadowOf(web).getJavascriptInterface("androidBridge"));

        AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // One volume key press moves the music stream by exactly one index, and the down key
        // undoes it.
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals(before + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(before, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Back opens an exit dialog, not a finish. Cancelling it keeps the game running.
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        View exit = TestSupport.dialog();
        assertNotNull(TestSupport.find(exit, "退出"));
        TestSupport.click(exit, "取消");
        assertFalse(game.isFinishing());
    }

    /** The floating menu's privacy, customer service and item entries. */
    @Test
    public void floatingMenuOpensPrivacyServiceAndRewardVideo() throws Exception {
        TestSupport.setConstants("demo");
        MainApplication.application.initSDK();
        MainActivity game = TestSupport.gameScreen();
        View root = game.getWindow().getDecorView();
        // The menu closes after each entry, so it is opened again every time.
        TestSupport.click(root, "菜单");
        TestSupport.click(root, "隐私");
        assertEquals(Yssm_main.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        TestSupport.click(root, "菜单");
        TestSupport.click(root, "客服");
        Intent service = shadowOf(game).getNextStartedActivity();
        // The customer service intent opens E_mail, which shows the address and finishes when
        // closed.
        E_mail mail = Robolectric.buildActivity(E_mail.class, service).setup().get();
        assertEquals("客服邮箱：help@game.example", ((TextView) mail.findViewById(R.id.textView)).getText().toString());
        mail.findViewById(R.id.auth_close_btn).performClick();
        assertTrue(mail.isFinishing());

        TestSupport.click(root, "菜单");
        TestSupport.click(root, "道具");
        // The item entry shows a reward video.
        TestSupport.waitFor(() -> TestSupport.dialog() != null && TestSupport.find(TestSupport.dialog(), "看完") != null, 3000);
    }

    @Test
    public void volumeStaysWithinItsBounds() {
        AudioMngHelper audio = new AudioMngHelper(TestSupport.gameScreen());
        // 150 is clamped to 100. One step above the maximum still reports 100.
        assertEquals(100, audio.setVoice100(150));
        assertEquals(100, audio.addVoice100());
        // -5 is clamped to 0. One step below index 0 reports 0, not a negative percent.
        assertEquals(0, audio.setVoice100(-5));
        assertEquals(0, audio.subVoice100());
    }
}
