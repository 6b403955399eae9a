package com.example.carson_ho.webview_demo;

import android.webkit.JavascriptInterface;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.example.carson_ho.webview_demo.sdk.InterAdListener;
import com.example.carson_ho.webview_demo.sdk.VideoListener;
import com.tencent.smtt.sdk.WebView;

/**
 * The page's "androidBridge". Page calls arrive off the UI thread, so the ad calls run on it; the
 * answers go back to the page through MainActivity's handlers.
 */
public class H5Bridge {
    /**
     * One bridge per process, and the page is given this same instance as "androidBridge".
     * setActivity must run before the first page call, because every method uses activity.
     */
    private static H5Bridge instance;
    private MainActivity activity;
    private WebView webView;

    public static H5Bridge getInstance() {
        if (instance == null) {
            instance = new H5Bridge();
        }
        return instance;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
    }

    @JavascriptInterface
    public void showReward() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The game is paused before the video. Every outcome below resumes it before
                // answering the page, so each pause has a resume.
                activity.pauseGame.sendEmptyMessage(0);
                Constants.adManager.showReward(new VideoListener() {
                    @Override
                    public void onReward() {
                        activity.resumeGame.sendEmptyMessage(0);
                        activity.handlerAdSuccess.sendEmptyMessage(0);
                    }

                    @Override
                    public void onError() {
                        // An error and a cancel answer the page the same way, as a failure.
                        activity.resumeGame.sendEmptyMessage(0);
                        activity.handlerAdFail.sendEmptyMessage(0);
                    }

                    @Override
                    public void onCancel() {
                        activity.resumeGame.sendEmptyMessage(0);
                        activity.handlerAdFail.sendEmptyMessage(0);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void showInterVideo() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Constants.adManager.showInterVideo(interListener());
            }
        });
    }

    @JavascriptInterface
    public void showInterAd() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Constants.adManager.showInterAd(interListener());
            }
        });
    }

    /**
     * Only an error or a close answers the page, with ReSetFlag. A show or a click sends nothing.
     */
    private InterAdListener interListener() {
        return new InterAdListener() {
            @Override
            public void interShow() {
            }

            @Override
            public void interClick() {
            }

            @Override
            public void interError(String error) {
                activity.handlerReSetFlag.sendEmptyMessage(0);
            }

            @Override
            public void interClose() {
                activity.handlerReSetFlag.sendEmptyMessage(0);
            }
        };
    }

    @JavascriptInterface
    public void showBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The banner is initialised again before every show.
                Constants.adManager.initBanner();
                Constants.adManager.showBanner();
            }
        });
    }

    @JavascriptInterface
    public void closeBanner() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Constants.adManager.closeBanner();
            }
        });
    }

    @JavascriptInterface
    public void loadGame() {
        // Unlike the ad calls, this runs on the page's thread. isLoadGame is set before
        // loginCallBack runs.
        activity.isLoadGame = true;
        activity.loginCallBack();
    }
}
