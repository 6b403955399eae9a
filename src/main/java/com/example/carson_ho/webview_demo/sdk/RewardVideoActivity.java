/*
 * Loads and shows a rewarded video ad, then reports the outcome to an optional VideoListener. The
 * constructor builds the ad parameters once. Each rewardAdShow call creates a new ad object bound
 * to the shared listeners and starts loading it. The load listener shows the ad as soon as it is
 * ready. onRewardVerify sets the daoju flag, and onAdClose reads and clears it to choose between
 * the reward and cancel outcomes. The class is not an Activity itself; it works on the Activity
 * passed in.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.example.carson_ho.webview_demo.admonitor.Admonitor;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class RewardVideoActivity {

    private Activity activity;
    private boolean banben = false;
    private AdParams adParams;
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    private VideoListener mVideoListener;
    String TAG = "VIVO广告 RewardVideoActivity";
    private boolean daoju = false;//奖励已验证，关闭时发放道具

    public RewardVideoActivity(Activity activity, boolean banben) {
        this.activity = activity;
        this.banben = banben;

        // Parameters are built here, so rewardAdShow can be called right after construction.
        initAD();
    }

    public void initAD() {

        AdParams.Builder builder = new AdParams.Builder(Constants.RewardID);
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com", "testabcdteststststststtsst"));
        // Orientation is fixed here and does not follow Constants.screenOrientation, unlike the
        // splash parameters, which choose it from that setting.
        builder.setSplashOrientation(2);//适配的方向，横屏/竖屏
        adParams = builder.build();
    }

    /**
     * This overload leaves mVideoListener as an earlier call to the other overload set it. That
     * listener may still receive onReward, onCancel or onError for this ad.
     */
    protected void rewardAdShow() {
        Log.d(TAG, "准备加载激励视频");
        // A new ad object is made on every call, while the listener fields below are shared by all
        // of them.
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, adParams, rewardVideoAdListener);
        vivoRewardVideoAd.setMediaListener(mediaListener);
        vivoRewardVideoAd.loadAd();

    }

    protected void rewardAdShow(VideoListener videoListener) {
        // The listener is stored before loading so that the failure and close callbacks, which
        // arrive after loadAd, can reach it.
        mVideoListener = videoListener;
        Log.d(TAG, "准备加载激励视频");
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(activity, adParams, rewardVideoAdListener);
        vivoRewardVideoAd.setMediaListener(mediaListener);
        vivoRewardVideoAd.loadAd();
    }

    private UnifiedVivoRewardVideoAdListener rewardVideoAdListener = new UnifiedVivoRewardVideoAdListener() {

        @Override
        public void onAdReady() {
            Log.d(TAG, "onAdReady");
            // Showing happens on ready, so a caller only needs one rewardAdShow call per ad.
            vivoRewardVideoAd.showAd(activity);
        }

        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            Log.d(TAG, "onAdFailed: " + vivoAdError.toString());
            if (mVideoListener != null) {
                mVideoListener.onError();
            }
        }

        @Override
        public void onAdClick() {
            Log.d(TAG, "onAdClick");
        }

        @Override
        public void onAdShow() {
            Log.d(TAG, "onAdShow");
            //onAdShow回调表明广告曝光
        }

        @Override
        public void onAdClose() {
            Log.d(TAG, "激励视频onAdClose");
            //onAdClose回调表明广告被关闭
            if (daoju) {
                daoju = false;
                Toast.makeText(activity, "获得道具奖励~~~", Toast.LENGTH_SHORT).show();
                Admonitor.getInstance().showAdSuccess();
                if (mVideoListener != null) {
                    mVideoListener.onReward();
                }
            } else {
                Toast.makeText(activity, "请完整看完视频广告获取奖励~", Toast.LENGTH_SHORT).show();
                if (mVideoListener != null) {
                    mVideoListener.onCancel();
                }
            }
        }

        @Override
        public void onRewardVerify() {
            //标记奖励已验证，在onAdClose中发放
            Log.d(TAG, "onRewardVerify");
            daoju = true;
        }
    };

    /**
     * Playback events are only logged and play no part in the reward decision.
     */
    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.d(TAG, "onVideoStart");
        }

        @Override
        public void onVideoPause() {
            Log.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoPlay() {
            Log.d(TAG, "onVideoPlay");
        }

        @Override
        public void onVideoError(VivoAdError vivoAdError) {
            Log.d(TAG, "onVideoError: " + vivoAdError.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.d(TAG, "onVideoCompletion");
        }

        @Override
        public void onVideoCached() {
            Log.d(TAG, "onVideoCached");
        }
    };


}
