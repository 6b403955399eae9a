/*
 * Hosts the game page in a WebView and links it to native features. onCreate builds an ADManager
 * into Constants.adManager, configures the WebView and exposes the H5Bridge singleton to page
 * script as "androidBridge". It then loads Constants.url with a time-based query and adds a
 * floating button whose entries open other screens or show a rewarded ad. Native code reaches the
 * page through several main-thread Handlers that run SDK functions through the static mW. The back
 * key asks VivoUnionSDK to confirm exit, and the volume keys go through AudioMngHelper.
 */
package com.example.carson_ho.webview_demo;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.carson_ho.webview_demo.sdk.ADManager;
import com.example.carson_ho.webview_demo.sdk.Constants;
import com.example.carson_ho.webview_demo.sdk.VideoListener;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import game.happy.afloat.FloatBtn;
import game.happy.afloat.Listener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MainActivity extends Activity {
    String TAG="adsdk-open-";
    WebView mWebview ;
    WebSettings mWebSettings ;
    /**
     * Static, so other classes can reach the last created MainActivity; it is overwritten on each
     * onCreate.
     */
    public static Context context;
    public Activity activity;
    AudioMngHelper audio;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        activity = this;
        context = this;
        if(Constants.t1 != null){
            Constants.t1.cancel();
            Constants.t1 = null;
        }
        // Created before showBtn runs, because the floating button's reward entry calls
        // Constants.adManager.showReward.
        Constants.adManager = new ADManager(activity, context,false);

        mWebview = new WebView(this);
        WebSettings settings = mWebview.getSettings();

        mWebview.getSettings().setJavaScriptEnabled(true);
        //支持file协议跨域
        mWebview.getSettings().setAllowUniversalAccessFromFileURLs(true);

        mWebview.getSettings().setDomStorageEnabled(true);
        mWebview.getSettings().setAppCacheEnabled(true);
        mWebview.setFocusableInTouchMode(true);
        mWebview.setFocusable(true);

        String cacheDir = this.getApplication().getCacheDir().getAbsolutePath();
        getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();

        settings.setAppCachePath(cacheDir);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        mWebSettings = mWebview.getSettings();
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        // The bridge receives this activity and WebView before the page loads, so its methods have
        // targets when script calls them.
        H5Bridge.getInstance().setActivity(this);
        H5Bridge.getInstance().setWebView(mWebview);


        // The query value changes every ten seconds, because milliseconds are divided by 10000 in
        // integer arithmetic; for example 123456789 ms gives t=12345. A cached copy is reused only
        // while the URL stays the same.
        mWebview.loadUrl(Constants.url + "?t=" + System.currentTimeMillis() / 10000);


        setContentView(mWebview);



        mWebview.setWebViewClient(new WebViewClient() {

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // return true : 互动后，在本WebView中显示
                // return false: 互动后，跳到系统默认的浏览器中显示
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        // Page script can call H5Bridge's annotated methods as window.androidBridge.
        mWebview.addJavascriptInterface(H5Bridge.getInstance(), "androidBridge");

        mWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

                System.out.println("标题在这里");

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (newProgress < 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                } else if (newProgress == 100) {
                    String progress = newProgress + "%";
                    System.out.println("加载进度" + progress);
                }
            }


        });

        mWebview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                System.out.println("开始加载了");

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                System.out.println("结束加载了");

            }
        });
        audio = new AudioMngHelper(this);

        // The static copy lets the Handler fields below reach the WebView without holding this
        // instance's field.
        mW=mWebview;
        showBtn();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        System.out.println("-------------onKeyDown--------keyCode"+keyCode);
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Log.d(TAG, "用户点击返回按钮");
            // Exit is decided by the SDK's dialog: confirming finishes and ends the process, and
            // cancelling does nothing.
            VivoUnionSDK.exit(activity, new VivoExitCallback() {
                @Override
                public void onExitConfirm() {
                    finish();
                    // System.exit ends the whole process right after finish is requested, without
                    // waiting for the normal lifecycle.
                    System.exit(0);
                }

                @Override
                public void onExitCancel() {
                }
            });
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            // subVoice100 and addVoice100 compute the new level, and setVoice100 applies it, so
            // each key press moves the volume one step.
            audio.setVoice100(audio.subVoice100());
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            audio.setVoice100(audio.addVoice100());
        }
        // Returns false for every key, reporting the event as not handled here.
        return false;
    }


    private static WebView mW;

    @Override
    protected void onPause() {
        mWebview.onPause();

        super.onPause();
        // Re-applied after super so the bottom system UI stays hidden when the activity pauses or
        // resumes.
        SDKDemoUtils.hideBottomUIMenu(MainActivity.this.activity);
    }

    @Override
    protected void onResume() {
        mWebview.onResume();
        // onPause pauses only this WebView, while this call restarts the JavaScript timers of
        // WebViews in the process.
        mWebview.resumeTimers();

        super.onResume();
        SDKDemoUtils.hideBottomUIMenu(MainActivity.this.activity);
    }

    @Override
    protected void onDestroy() {
        if (mWebview != null) {
            mWebview.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebview.clearHistory();

            ((ViewGroup) mWebview.getParent()).removeView(mWebview);
            mWebview.destroy();
            mWebview = null;
        }
        super.onDestroy();
    }

    /**
     * Returns true only when there is an active network that reports isConnected and whose state
     * is CONNECTED; a missing ConnectivityManager or no active network gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * These Handlers are created while the activity is constructed on the main thread, so a
     * message sent from any thread runs its script on the UI thread, as WebView requires. They use
     * the static mW, so onCreate must have run before a message arrives.
     */
    public Handler handlerAdSuccess = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK.AdSuccess1();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    };
    public Handler handlerAdFail =  new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK.AdFail();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    };
    public Handler handlerReSetFlag = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK.ReSetFlag();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    };


    /**
     * This Handler calls the page's SDK_apk.pauseGame, while the method pauseGame below pauses the
     * WebView itself; Java keeps the field and the method apart.
     */
    public Handler pauseGame = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK_apk.pauseGame();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {

                }
            });
        }
    };
    public Handler resumeGame = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            mW.evaluateJavascript("SDK_apk.resumeGame();", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String s) {


                }
            });
        }
    };

    public Handler handlerinit = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };


    /**
     * Runs the system ping against a fixed host: -c 3 sends three packets, and -w 100 gives up
     * after 100 seconds. Returns true only when the process exits with status 0.
     */
    public static final boolean ping() {
        String result = null;
        try {
            String ip = "www.baidu.com";// ping 的地址，可以换成任何一种可靠的外网
            Process p = Runtime.getRuntime().exec("ping -c 3 -w 100 " + ip);
            // ping网址3次
            // 读取ping的内容，可以不加
            InputStream input = p.getInputStream();
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuffer stringBuffer = new StringBuffer();
            String content = "";
            // All output is read before waitFor, so a full output pipe cannot leave the process
            // blocked.
            while ((content = in.readLine()) != null) {
                stringBuffer.append(content);
            }
            System.out.println("------ping-----result content : "+stringBuffer.toString());
            // ping的状态
            int status = p.waitFor();
            in.close();
            p.destroy();
            if (status == 0) {
                result = "success";
                return true;
            } else {
                result = "failed";
            }
        } catch (IOException e) {
            result = "IOException";
        } catch (InterruptedException e) {
            result = "InterruptedException";
        } finally {
            // Logs the outcome in every case, including the IOException and InterruptedException
            // paths, which fall through to return false.
            System.out.println("------result-----result =  "+result);
        }
        return false;
    }

    public boolean isCallback = false;
    public String loginUID = "";

    public static String getIMEI(Context context) {
        // Returns the ANDROID_ID setting, not a telephony identifier.
        String deviceId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);

        return deviceId;
    }

    public boolean isLoadGame = false;

    /**
     * Sends the page SDK.LoginFinish(uid) at most once. It returns early unless the game is
     * loaded, the ID is non-empty, and no earlier call has sent it.
     */
    public void loginCallBack() {

        loginUID = getIMEI(activity);
        Log.d("qygad", loginUID);
        Log.d("qygad", "loadgame" + isLoadGame + "   loginuid = " + loginUID + "   isCallback ==" + isCallback);
        if (!isLoadGame) return;
        if ("".equals(loginUID)) return;
        if (isCallback) return;
        // Set before the UI post, so a second call that arrives before the script runs is already
        // rejected.
        isCallback = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ID is inserted between double quotes to form a JavaScript string literal.
                mWebview.evaluateJavascript("SDK.LoginFinish(\"" + loginUID + "\");", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String s) {

                    }
                });
            }
        });


    }

    public void tanchuan(){

    }

    TextView tishi;
    public void showBtn() {

      FloatBtn btn =new FloatBtn();
        // The age is set before init, so the button is built with the same Constants.age that the
        // opening screen used.
        btn.setAge(Constants.age);


        btn.init(activity, false,
                true, true,true,
                new Listener() {
                    @Override
                    public void onClickYinSi() {
                        android.content.Intent intent = new android.content.Intent();
                        intent.setClass(MainActivity.this, Yssm_main.class);
                        MainActivity.this.startActivity(intent);
                    }
                    @Override
                    public void onClickMoreGame() {

                    }
                    @Override
                    public void onClickAge() {

                    }


                    @Override
                    public void onClickDaoJu() {

                        // Rewarded-ad results are ignored; the reward, cancel and error callbacks
                        // take no action.
                        Constants.adManager.showReward(new VideoListener() {
                            @Override
                            public void onReward() {

                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onError() {

                            }
                        });


                    }

                    @Override
                    public void onClickKeFu() {

                        android.content.Intent intent = new android.content.Intent();
                        intent.setClass(MainActivity.this, E_mail.class);
                        MainActivity.this.startActivity(intent);


                    }
                    @Override
                    public void onClickBtnUser() {
                    }
                });
        btn.show();
    }


    /**
     * Pauses and resumes the WebView itself, unlike the pauseGame and resumeGame Handlers, which
     * call the page's SDK_apk functions.
     */
    public void pauseGame() {
        mWebview.onPause();
    }

    public void resumeGame() {
        mWebview.onResume();
    }

}
