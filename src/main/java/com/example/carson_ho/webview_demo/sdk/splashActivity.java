/*
 * Launch screen that checks a stored privacy-consent flag before doing any ad work. With consent,
 * it initialises the SDK through MainApplication, builds splash parameters and loads a splash ad.
 * Dismissal and failure of that ad both open FirstActivity and finish this screen. Without
 * consent, it opens Yssm and finishes. The splash parameters live in a static field that
 * initProtraitParams fills and onCreate reads right after.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.example.carson_ho.webview_demo.FirstActivity;
import com.example.carson_ho.webview_demo.MainApplication;
import com.example.carson_ho.webview_demo.Yssm;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VADLog;

public class splashActivity extends Activity {
    public Activity activity;
    public Context context;
    static SplashAdParams adParams;
    static String TAG = "VIVO广告";
    SharedPreferences person;//储存是否同意用户隐私

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        context = this;

        person = getSharedPreferences("person", MODE_PRIVATE);//用于隐私条款
        // A missing key counts as no consent, so a first launch goes to Yssm.
        boolean yesOrNo = person.getBoolean("yssm", false);

        new MainApplication();
        if (yesOrNo) {
            MainApplication.application.initSDK();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // adParams is static, so it must be filled here before the constructor below reads it.
            initProtraitParams();
            VivoSplashAd vivoSplashAd = new VivoSplashAd(activity, splashAdListener, adParams);
            vivoSplashAd.loadAd();


        } else {

            Intent intent1 = new Intent();
            intent1.setClass(splashActivity.this, Yssm.class);
            startActivity(intent1);
            finish();
        }

    }

    /**
     * 初始化开屏广告参数
     */
    public static void initProtraitParams() {
        Log.d(TAG, "初始化开屏广告");
        VADLog.d(TAG, "初始化开屏广告");
        SplashAdParams.Builder builder = new SplashAdParams.Builder(Constants.splashId);
        builder.setFetchTimeout(3000);//设置开屏请求超时时间
        builder.setAppTitle(" ");
        builder.setAppDesc(" ");
        builder.setBackUrlInfo(new BackUrlInfo("vivobrowser://browser.vivo.com?i=12", "test"));
        // Orientation 2 is chosen for landscape and sensorLandscape, and 1 for every other value.
        // These are the same two strings the native express layout checks.
        if (Constants.screenOrientation.equals("sensorLandscape") || Constants.screenOrientation.equals("landscape")) {
            builder.setSplashOrientation(2);//适配的方向，横屏/竖屏
        } else {
            builder.setSplashOrientation(1);//适配的方向，横屏/竖屏
        }
        adParams = builder.build();
    }

    private SplashAdListener splashAdListener = new SplashAdListener() {

        // Both dismissal and onNoAD end in FirstActivity, so startup continues whether or not an
        // ad was shown.
        @Override
        public void onADDismissed() {
            Log.d(TAG, "onADDismissed");
            Intent intent = new Intent(splashActivity.this, FirstActivity.class);
            startActivity(intent);
            // finish removes the splash screen from the back stack, so Back does not return to it.
            finish();
        }

        @Override
        public void onNoAD(AdError error) {
            Log.e(TAG, "111111111111111         " + error.getErrorMsg());
            Log.d(TAG, "onNoAD:" + error.getErrorMsg());

            Intent intent = new Intent(splashActivity.this, FirstActivity.class);
            startActivity(intent);
            finish();
        }

        @Override
        public void onADPresent() {
            Log.d(TAG, "onADPresent");
        }

        @Override
        public void onADClicked() {
            Log.d(TAG, "onADClicked");
        }
    };
}
