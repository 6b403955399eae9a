/* Stand-in for the vivo ad SDK (not served here): no ad network, only plain views marked as ads. */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** An image or video interstitial: a dialog with a tappable body and 关闭. */
public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        AdStandIn.load(params.getPositionId(), new AdStandIn.Outcome() {
            @Override
            public void failed(VivoAdError error) {
                listener.onAdFailed(error);
            }

            @Override
            public void ready() {
                listener.onAdReady();
            }
        });
    }

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        showVideoAd(activity);
    }

    public void showVideoAd(Activity activity) {
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = AdStandIn.dialog(activity, AdStandIn.adView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, "关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog[0].dismiss();
                listener.onAdClose();
            }
        }));
        dialog[0].show();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
        listener.onAdShow();
    }
}
