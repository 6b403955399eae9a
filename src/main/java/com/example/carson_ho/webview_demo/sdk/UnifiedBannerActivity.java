/*
 * Places a banner ad in a FrameLayout overlay at the bottom centre of the given Activity's
 * content. initAdParams must run before loadAd so that adParams is set. loadAd makes a fresh
 * container and ad object, and the ready callback stores the ad view and calls showAd to put it
 * into that container. isBanner decides whether showAd actually inserts the view. Closing the ad
 * or calling closeBanner empties the container but leaves it attached.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedBannerActivity{

    private UnifiedVivoBannerAd vivoBannerAd;
    private Activity activity;
    private FrameLayout flContainer;
    private AdParams adParams;
    private View adView;
    private int timeNum = 20;
    private static final String TAG = "VIVO广告";
    private boolean isCanShowBanner = false;
    public boolean isBanner = true;


    public UnifiedBannerActivity(Activity activity) {
        this.activity = activity;
    }

    public void setCanShowBanner(boolean isCanShowBanner) {
        this.isCanShowBanner = isCanShowBanner;
    }

    public boolean isCanShowBanner() {
        return this.isCanShowBanner;
    }


    public void initAdParams() {
        Log.e(TAG, "loadad: banner初始化        ");
        AdParams.Builder builder = new AdParams.Builder(Constants.BannerID);
        // The refresh interval is handed to the SDK; this class never reloads on its own.
        builder.setRefreshIntervalSeconds(30);
        adParams = builder.build();
    }

    /**
     * Each call adds another container to the content view; older containers stay attached but
     * are emptied, and only the newest one is filled.
     */
    public void loadAd() {
        Log.e(TAG, "loadad: banner加载        ");
        // The previous container is emptied before it is replaced, so its ad view does not stay on
        // screen.
        if (flContainer != null) {
            flContainer.removeAllViews();
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        flContainer = new FrameLayout(activity);
        flContainer.bringToFront();

        layoutParams.topMargin = 0;
        // Bottom and centre gravity place the banner along the bottom edge, centred horizontally.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        activity.addContentView(flContainer, layoutParams);

        // The earlier ad object is destroyed before a new one is made, so only one banner ad
        // object is held at a time.
        if (vivoBannerAd != null) {
            vivoBannerAd.destroy();
        }

        vivoBannerAd = new UnifiedVivoBannerAd(activity, adParams, bannerAdListener);
        vivoBannerAd.loadAd();

    }

    /**
     * Called from onAdReady after loadAd has created flContainer. Clearing first means repeated
     * ready callbacks never stack two ad views. With isBanner false the container stays empty, but
     * adView is kept for a later showAd.
     */
    public void showAd() {
        Log.e(TAG, "loadad: banner展示        " + isBanner);
        flContainer.removeAllViews();
        if (adView != null && isBanner) {
            flContainer.addView(adView);
        }
    }

    public void closeBanner() {
        if (flContainer != null) {
            flContainer.removeAllViews();
        }

    }

    /**
     * Takes effect on the next showAd and does not remove a banner already shown.
     */
    public void setIsBanner(boolean isBanner) {
        this.isBanner = isBanner;
    }

    public UnifiedVivoBannerAdListener bannerAdListener = new UnifiedVivoBannerAdListener() {
        @Override
        public void onAdReady(View adView) {
            Log.d(TAG, "onAdReady");
            UnifiedBannerActivity.this.adView = adView;
            showAd();
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.d(TAG, "onAdFailed" + vivoAdError);
            Log.e(TAG, "loadad: " + vivoAdError.toString());
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "onAdClose");
            closeBanner();
        }
    };

}
