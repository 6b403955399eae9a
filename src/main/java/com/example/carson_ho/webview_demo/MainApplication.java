package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.app.Application;

import com.example.carson_ho.webview_demo.sdk.Constants;
import com.example.carson_ho.webview_demo.sdk.LabelUtil;
import com.tencent.smtt.sdk.QbSdk;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

public class MainApplication extends Application {
    /**
     * Set in onCreate. Code outside any activity reaches initSDK through this field.
     */
    public static MainApplication application;
    /**
     * Written from the X5 callback and polled from other threads, so it is volatile for
     * visibility.
     */
    public static volatile boolean x5Load = false;

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
    }

    /**
     * Runs once the privacy consent is stored: the union SDK, the ad SDK, the labels and X5.
     */
    public void initSDK() {
        // Nothing here may run before consent. Disagreeing leaves the ad manager uninitialised.
        VivoUnionSDK.initSdk(this, Constants.APP_ID, false);
        VivoAdManager.getInstance().init(this, Constants.MediaID);
        LabelUtil.getInstance().init(this, Constants.biaoqian);
        QbSdk.initX5Environment(this, new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean isX5) {
                // false means the system WebView is used, which still loads the game.
                x5Load = true;
            }
        });
    }

    /**
     * The callback is registered before login so the result isn't missed. The activity must be a
     * MainActivity because of the cast. A cancelled login never reaches loginCallBack.
     */
    public void initLogin(final Activity activity) {
        VivoUnionSDK.registerAccountCallback(activity, new VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                ((MainActivity) activity).loginCallBack();
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        VivoUnionSDK.login(activity);
    }
}
