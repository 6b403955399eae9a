/* Stand-in for the vivo ad SDK (not served here): no ad network, only plain views marked as ads. */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.vivo.mobilead.manager.AdStandIn;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

/** A dialog: 看完 plays the video to its end (reward verified), 关闭 closes it. */
public class UnifiedVivoRewardVideoAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener mediaListener;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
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

    public void showAd(Activity activity) {
        final Dialog[] dialog = new Dialog[1];
        dialog[0] = AdStandIn.dialog(activity, AdStandIn.adView(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        }, "看完", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setEnabled(false);
                if (mediaListener != null) {
                    mediaListener.onVideoCompletion();
                }
                listener.onRewardVerify();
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
