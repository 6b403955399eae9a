/*
 * Loads a native express ad and shows it as an overlay in one FrameLayout, which is attached to
 * the Activity's content view the first time an ad is ready. The constructor reads the display
 * size and density. loadAd stores an InterAdListener, tears down the previous ad view and starts a
 * new load at a fixed width. The ready callback picks a layout from Constants.screenOrientation,
 * and later callbacks forward show, click, close and errors to the stored listener. Click and
 * close then drop that listener, so it hears nothing further from that ad. The video pause and
 * play callbacks keep isPlaying current.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.example.carson_ho.webview_demo.admonitor.Admonitor;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class UnifiedNativeExpressActivity {

    private boolean autoWidth;
    private boolean autoHeight;
    private int videoPolicy;
    private Activity activity;
    private FrameLayout container;
    private VivoNativeExpressView nativeExpressView;
    InterAdListener interAdListener;
    private static final String TAG = "Admanager NativeInter";

    /**
     * Width requested from the SDK on every load.
     */
    private int mWidth = 320;
    private int mHeight = 300;
    /**
     * These defaults are overwritten in the constructor from the real display metrics.
     */
    private int ScreenWidth = 1280;
    private int ScreenHeight = 720;
    private float ScreenDensity = 1;

    private boolean isPlaying = false;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private boolean containerError = false;

    public UnifiedNativeExpressActivity(Activity activity) {
        this.activity = activity;
        // One container is created per instance and reused across loads, so it is attached to the
        // content view at most once.
        container = new FrameLayout(activity);

        DisplayMetrics dm = this.activity.getResources().getDisplayMetrics();
        ScreenDensity = dm.density;
        Log.e(TAG, "ScreenDensity:" + ScreenDensity);
        // setScreenSize is public, so callers can override these values. The landscape layout
        // reads the height again on each ready callback.
        setScreenSize(dm.widthPixels, dm.heightPixels);
    }

    public void setScreenSize(int width, int height) {
        Log.e(TAG, "ScreenWidth:" + width + " ScreenHeight:" + height);
        ScreenWidth = width;
        ScreenHeight = height;
    }

    public int getScreenWidth() {
        return ScreenWidth;
    }

    public int getScreenHeight() {
        return ScreenHeight;
    }

    /**
     * Each call replaces the listener, so callbacks from an ad still loading after an earlier call
     * go to the new listener.
     */
    public void loadAd(InterAdListener listener) {
        interAdListener = listener;

        // Destroying the old view and emptying the container before loading keeps a stale ad off
        // screen while the new one loads.
        if (nativeExpressView != null) {
            nativeExpressView.destroy();
            container.removeAllViews();
        }

        AdParams.Builder builder = new AdParams.Builder(Constants.NativeID);
        builder.setVideoPolicy(1);//视频播放策略
        builder.setNativeExpressWidth(mWidth);
        nativeExpressAd = new UnifiedVivoNativeExpressAd(activity, builder.build(), expressListener);
        nativeExpressAd.loadAd();
    }

    private UnifiedVivoNativeExpressAdListener expressListener = new UnifiedVivoNativeExpressAdListener() {


        @Override
        public void onAdReady(VivoNativeExpressView nativeExpressView) {

            Log.e(TAG, "广告加载成功");
            if (nativeExpressView != null) {

                // Only the strings sensorLandscape and landscape take the landscape branch; every
                // other value takes the portrait branch. Constants.screenOrientation must be
                // non-null, because equals is called on it.
                if (Constants.screenOrientation.equals("sensorLandscape") || Constants.screenOrientation.equals("landscape")) {

                    // With a 720-pixel screen height, the container is 720 tall with a 50-pixel
                    // top margin. The ad view inside it is 720 - 100 = 620 tall.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, getScreenHeight());

                    UnifiedNativeExpressActivity.this.nativeExpressView = nativeExpressView;
                    UnifiedNativeExpressActivity.this.nativeExpressView.setMediaListener(mediaListener);
                    // Clearing first means a second ready ad replaces the first instead of
                    // stacking on it.
                    container.removeAllViews();
                    container.addView(nativeExpressView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, getScreenHeight() - 100));

                    layoutParams.topMargin = 50;
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    // The one container is added once; later ready ads are shown in it.
                    if (container.getParent() == null) {
                        activity.addContentView(container, layoutParams);
                    }
                } else {
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

                    UnifiedNativeExpressActivity.this.nativeExpressView = nativeExpressView;
                    UnifiedNativeExpressActivity.this.nativeExpressView.setMediaListener(mediaListener);
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    // Unlike the landscape branch, the container is not cleared here. This branch
                    // relies on loadAd or onAdClose having emptied it.
                    container.addView(nativeExpressView, params);

                    layoutParams.topMargin = -1000;
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;//底部居中
                    // The bottom margin, applied with bottom gravity, lifts the container 550
                    // pixels above the bottom edge.
                    layoutParams.bottomMargin = 550;
                    if (container.getParent() == null) {
                        activity.addContentView(container, layoutParams);
                    }
                }

            } else {
                if (interAdListener != null) {
                    // A null view is reported as an error with the text null, so the caller still
                    // gets an outcome.
                    interAdListener.interError("null");
                }
            }
        }

        @Override
        public void onAdFailed(VivoAdError error) {
            Log.e(TAG, "广告加载失败:" + error.toString());
            if (interAdListener != null) {
                interAdListener.interError(error.toString());
            }
        }

        @Override
        public void onAdClick(VivoNativeExpressView nativeExpressView) {
            Log.e(TAG, "广告被点击");
            if (interAdListener != null) {
                interAdListener.interClick();
                // Dropping the listener after a click means the later close for this ad is not
                // forwarded.
                interAdListener = null;
            }
        }

        @Override
        public void onAdShow(VivoNativeExpressView nativeExpressView) {
            Log.e(TAG, "广告曝光");
            // Each exposure is reported to Admonitor before the caller hears of it.
            Admonitor.getInstance().showAdSuccess();
            if (interAdListener != null) {
                interAdListener.interShow();
            }
        }

        @Override
        public void onAdClose(VivoNativeExpressView nativeExpressView) {
            Log.e(TAG, "广告被关闭");
            // The container stays attached and is only emptied, so the next ready ad reuses it.
            container.removeAllViews();
            if (interAdListener != null) {
                interAdListener.interClose();
                interAdListener = null;
            }
        }
    };

    private MediaListener mediaListener = new MediaListener() {
        @Override
        public void onVideoStart() {
            Log.i(TAG, "onVideoStart................");
        }

        @Override
        public void onVideoPause() {
            Log.i(TAG, "onVideoPause................");
            // isPlaying tracks the last pause or play event of the current ad view.
            isPlaying = false;
        }

        @Override
        public void onVideoPlay() {
            Log.i(TAG, "onVideoPlay................");
            isPlaying = true;
        }

        @Override
        public void onVideoError(VivoAdError error) {
            Log.i(TAG, "onVideoError:" + error.getCode() + "  " + error.toString());
        }

        @Override
        public void onVideoCompletion() {
            Log.i(TAG, "onVideoCompletion................");
        }

        @Override
        public void onVideoCached() {
            Log.i(TAG, "onVideoCached................");
        }

    };
}
