/*
 * Loads a floating icon ad for the given Activity and shows it as soon as the SDK reports it
 * ready. Parameters are built once in the constructor. loadAd destroys any held ad and creates a
 * new one bound to the shared listener, whose onAdReady calls showAd. Failure, click, show and
 * close are only logged.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;
import android.util.Log;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAd;
import com.vivo.mobilead.unified.icon.UnifiedVivoFloatIconAdListener;

public class UnifiedFloatIconActivity {

    private UnifiedVivoFloatIconAd vivoFloatIconAd;
    private AdParams adParams;
    private static final String TAG = "admanager FloatIcon";
    private Activity activity;

    public UnifiedFloatIconActivity(Activity activity) {
        this.activity = activity;

        adParams = new AdParams.Builder(Constants.IconID).build();
    }

    /**
     * Each call destroys the held ad object and replaces it.
     */
    public void loadAd() {
        if (vivoFloatIconAd != null) {
            vivoFloatIconAd.destroy();
        }
        vivoFloatIconAd = new UnifiedVivoFloatIconAd(activity, adParams, floatIconAdListener);
        vivoFloatIconAd.loadAd();
    }

    /**
     * Private, because showing is driven only by the ready callback. The field it checks is set by
     * loadAd before loading starts.
     */
    private void showAd() {
        if (vivoFloatIconAd != null) {
            vivoFloatIconAd.showAd(activity);
        }
    }

    private UnifiedVivoFloatIconAdListener floatIconAdListener = new UnifiedVivoFloatIconAdListener() {
        @Override
        public void onAdShow() {
            Log.e(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e(TAG, "onAdFailed: " + vivoAdError.toString());
        }

        @Override
        public void onAdReady() {
            Log.e(TAG, "onAdReady");
            showAd();
        }

        @Override
        public void onAdClick() {
            Log.e(TAG, "onAdClick");
            //onAdClick回调表明广告被点击
        }

        @Override
        public void onAdClose() {
            Log.e(TAG, "onAdClose");
        }
    };
}
