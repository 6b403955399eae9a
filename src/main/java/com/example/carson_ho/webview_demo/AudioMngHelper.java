package com.example.carson_ho.webview_demo;

import android.content.Context;
import android.media.AudioManager;

/**
 * Music volume in percent of the stream's maximum; one step is one volume index.
 */
public class AudioMngHelper {
    private final AudioManager audioManager;
    private final int NOW_AUDIO_TYPE = AudioManager.STREAM_MUSIC;

    public AudioMngHelper(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private int getMax() {
        return audioManager.getStreamMaxVolume(NOW_AUDIO_TYPE);
    }

    /**
     * Rounds to the nearest percent. With a maximum of 15, index 7 gives 46.67, which rounds to
     * 47.
     */
    private int toPercent(int index) {
        return Math.round(index * 100f / getMax());
    }

    public int get100CurrentVolume() {
        return toPercent(audioManager.getStreamVolume(NOW_AUDIO_TYPE));
    }

    public int setVoice100(int percent) {
        percent = Math.max(0, Math.min(100, percent));
        // Percent back to an index, with the input first clamped to 0..100. With a maximum of 15,
        // 50 gives 7.5, which rounds to index 8.
        audioManager.setStreamVolume(NOW_AUDIO_TYPE, Math.round(percent * getMax() / 100f), 0);
        return get100CurrentVolume();
    }

    /**
     * Only reports the percent one index up, capped at 100. The stream volume is left as it is.
     */
    public int addVoice100() {
        return Math.min(100, toPercent(audioManager.getStreamVolume(NOW_AUDIO_TYPE) + 1));
    }

    /**
     * Only reports the percent one index down, floored at 0, so index 0 gives 0 and not a negative
     * value.
     */
    public int subVoice100() {
        return Math.max(0, toPercent(audioManager.getStreamVolume(NOW_AUDIO_TYPE) - 1));
    }
}
