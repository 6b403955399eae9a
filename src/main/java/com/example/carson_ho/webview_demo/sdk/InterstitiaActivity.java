/*
 * Wraps a vivo unified interstitial ad so that one call loads it and shows it as soon as it is
 * ready. showAd stores the caller's InterAdListener and then calls loadAd. loadAd builds the ad
 * request from the place id and, depending on isVideo, starts either a video load with a media
 * listener or a plain load. The SDK callbacks show the ad from onAdReady and pass errors, clicks,
 * shows and closes on to the stored listener; a show is also reported to Admonitor.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.example.carson_ho.webview_demo.admonitor.Admonitor;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class InterstitiaActivity {

    /**
     * Every log call appends isVideo to this tag, so video and non-video instances log under
     * different tags.
     */
    String TAG = "admanagerVIVO普通插屏广告";
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    private Activity activity;
    private AdParams videoAdParams;
    /**
     * Ad place id from the constructor; when it is empty, loadAd sends no request and reports an
     * error instead.
     */
    private String adId = "";
    /**
     * Only showAd sets this, so after a direct loadAd call it is null and every SDK event is only
     * logged.
     */
    InterAdListener interAdListener;
    boolean isVideo=false;

    public InterstitiaActivity(Activity ast, String placeid, boolean isVideo) {
        this.activity = ast;
        this.isVideo=isVideo;
        this.adId = placeid;
        Log.e(TAG+isVideo, "参数：" + adId);

    }


    /**
     * Each call builds a new UnifiedVivoInterstitialAd and replaces the previous one; the SDK
     * answers asynchronously through interstitialAdListener.
     */
    public void loadAd() {
        if (!TextUtils.isEmpty(adId)) {
            AdParams.Builder builder = new AdParams.Builder(adId);
            builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
            videoAdParams = builder.build();
            // The load method chosen here must match the show method chosen in onAdReady:
            // loadVideoAd pairs with showVideoAd(activity), loadAd pairs with showAd().
            if (isVideo){
                vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, videoAdParams, interstitialAdListener);
                vivoInterstitialAd.setMediaListener(mediaListener);
                vivoInterstitialAd.loadVideoAd();
            }else {
                vivoInterstitialAd = new UnifiedVivoInterstitialAd(activity, videoAdParams, interstitialAdListener);
                vivoInterstitialAd.loadAd();
            }
        } else {
            Log.e(TAG, "参数空" + adId);
            if (interAdListener != null) {
                interAdListener.interError("参数 是空的");
            }
        }

    }

    /**
     * The listener is stored before loading, so load failures and the events that follow reach it.
     */
    public void showAd(InterAdListener adListener) {
        Log.e(TAG+isVideo, "showAd ");
        this.interAdListener = adListener;
        loadAd();
    }

    //Interstitial Listener
    private UnifiedVivoInterstitialAdListener interstitialAdListener = new UnifiedVivoInterstitialAdListener() {
        // The ad is shown as soon as it is ready, so one showAd call covers both the load and the
        // display.
        @Override
        public void onAdReady() {
            Log.e(TAG+isVideo, "onAdReady");

            if (isVideo){
                if (vivoInterstitialAd != null) {
                    vivoInterstitialAd.showVideoAd(activity);
                } else {
                    Log.e(TAG+isVideo, "onAdFailed: null");
                    if (interAdListener != null) {
                        interAdListener.interError("onAdFailed 是空的");
                    }
                }
            }else {
                if (vivoInterstitialAd != null) {
                    vivoInterstitialAd.showAd();
                } else {
                    Log.e(TAG+isVideo, "onAdFailed: null");
                    if (interAdListener != null) {
                        interAdListener.interError("onAdFailed 是空的");
                    }
                }
            }


        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.e(TAG+isVideo, "onAdFailed: " + vivoAdError.toString());
            if (interAdListener != null) {
                interAdListener.interError(vivoAdError.toString());
            }
        }

        @Override
        public void onAdClick() {
            Log.e(TAG+isVideo, "onAdClick");
            if (interAdListener != null) {
                interAdListener.interClick();
            }
        }

        @Override
        public void onAdShow() {
            Log.e(TAG+isVideo, "onAdShow");
            if (interAdListener != null) {
                interAdListener.interShow();
            }
            // Runs after the caller is notified and runs even when no listener is set.
            Admonitor.getInstance().showAdSuccess();
        }

        @Override
        public void onAdClose() {
            Log.e(TAG+isVideo, "onAdClose");
            if (interAdListener != null) {
                interAdListener.interClose();
            }
        }
    };
    //Video Listener
    private MediaListener mediaListener = new MediaListener() {
        // Of the video callbacks, only onVideoError is passed on, through the same interError used
        // for load failures; the rest only log.
        @Override
        public void onVideoStart() {
            Log.e(TAG+isVideo, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.e(TAG+isVideo, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            Log.e(TAG+isVideo, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.e(TAG+isVideo, "onVideoError: " + vivoAdError.toString());
            if (interAdListener != null) {
                interAdListener.interError(vivoAdError.toString());
            }
        }

        @Override
        public void onVideoCompletion() {
            Log.e(TAG+isVideo, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            Log.e(TAG+isVideo, "onVideoCached");
        }
    };
}
