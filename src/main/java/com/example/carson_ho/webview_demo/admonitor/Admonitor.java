/*
 * Sends an activation report and a daily key-action report to one of two channel endpoints,
 * choosing the channel from the package name. enterGameActivity is the entry point: it creates the
 * handler, picks the channel and resolves the phone-state permission. It then goes through
 * grantEnd and initAdMonitor into getOaid, which fills deviceType and deviceId and starts
 * reportStart. reportStart retries through the handler and passes its outcome to the StartListener
 * on the UI thread. showAdSuccess counts ad views per day in preferences and, once the configured
 * threshold is reached, queues the key-action report, which keeps a per-day flag against repeat
 * sends.
 */
package com.example.carson_ho.webview_demo.admonitor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.example.carson_ho.webview_demo.MainApplication;
import com.example.carson_ho.webview_demo.admonitor.ad.InitCallback;
import com.example.carson_ho.webview_demo.admonitor.ad.OaidHelper;
import com.example.carson_ho.webview_demo.sdk.LabelUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class Admonitor {
    /**
     * Endpoint for the first recognised channel, whose package name contains the marker checked in
     * enterGameActivity; reportStart copies one of the two endpoints into httpUrl.
     */
    private final String httpUrlOppo = "https://report-a.example/";
    private final String httpUrlVivo = "https://report-b.example/";

    /**
     * mversion and srcId are put into the query by getParam; srcId appears only in the second
     * channel's template.
     */
    private final String mversion = "102";
    private final String srcId = "YOUR_SRC_ID";

    // ============ 初始化数据 ==========
    private StartListener mStartListener;
    private Handler startHandler;

    private String TAG = "Admonitor";
    /**
     * Created lazily by getInstance; every field below is shared by the start, permission and
     * key-action paths of this one object.
     */
    private static Admonitor instance;
    private static final int REQUEST_CODE_SETTING = 1024;
    /**
     * Set from the permission result, but grantEnd runs either way, and getOaid checks the
     * permission again on its own.
     */
    private boolean isgrant = false;
    private Activity mActivity;
    private InitCallback mInitCallback;

    private String channel = "";
    private String packageName = "";

    /**
     * Both counters count retries, not attempts, and are never reset, so with 3 at most four start
     * requests are made in the object's lifetime, and likewise for key actions across all days.
     */
    private int startTryCount = 3; // 上报重试次数
    private int keyactionTryCount = 3; // 上报重试次数
    /**
     * Delay before the handler re-runs a report; shared by start retries (message 1) and
     * key-action retries (message 2).
     */
    private int startTryTimeout = 3000; // ms 重试间隔

    /**
     * deviceId holds a raw OAID or IMEI according to deviceType, which is "oaid" or "imei"; an
     * empty id blocks both reports. httpUrl is set only by reportStart once a channel is known,
     * and reportKeyaction refuses to send while it is empty.
     */
    String deviceId = "";
    String deviceType = "";
    String httpUrl = "";

    private Admonitor() {
    }

    public static Admonitor getInstance() {
        if (instance == null) {
            instance = new Admonitor();
        }
        return instance;
    }

    /**
     * The callback is stored before getOaid because getOaid calls initEnd on it at its end.
     */
    private void initAdMonitor(Application application, InitCallback callback) {
        logMsg("start init");
        mInitCallback = callback;
        getOaid(application);
    }

    /**
     * Creates startHandler and sets mActivity, which showAdSuccess and both reports use, so this
     * has to run before them.
     */
    public void enterGameActivity(Activity context, StartListener listener) {
        mStartListener = listener;
        packageName = context.getPackageName();

        // The no-argument Handler binds to the calling thread's looper, so this must be called on
        // a thread that has one, normally the UI thread. Message 1 re-runs reportStart and message
        // 2 runs reportKeyaction.
        startHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    reportStart();
                } else if (msg.what == 2) {
                    reportKeyaction();
                }
            }
        };

        // Any other package leaves channel empty, and reportStart then ends at once with -1.
        if (packageName.indexOf("nearme.gamecenter") != -1) {
            channel = "oppo";
        } else if (packageName.endsWith(".vivo")) {
            channel = "vivo";
        }

        // The isRequest flag limits the permission dialog to the first run; later runs only read
        // the current grant state.
        SharedPreferences sharedPreferences = context.getSharedPreferences("permiss", Context.MODE_PRIVATE);
        boolean isRequest = sharedPreferences.getBoolean("isRequest", false);

        mActivity = context;
        if (!isRequest) { // 用户第一次运行
            // 记录用户已经请求过权限了
            sharedPreferences = context.getSharedPreferences("permiss", Context.MODE_PRIVATE);

            // The flag is written before the request starts, so the dialog is not shown again on
            // later runs even if this one is dismissed or the process dies.
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("isRequest", true);
            editor.commit();
            // 弹框获取权限
            AndPermission.with(context)
                    .runtime()
                    .permission(Manifest.permission.READ_PHONE_STATE)
                    .rationale(new Rationale<List<String>>() {
                        @Override
                        public void showRationale(Context rationaleContext, List<String> data, RequestExecutor executor) {
                            // Shows a toast and continues the request at once, without waiting for
                            // the user.
                            Toast.makeText(context, "为保证游戏正常运行请授权", Toast.LENGTH_SHORT).show();
                            executor.execute();
                        }
                    })
                    .onGranted(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            logMsg("用户授权");
                            isgrant = true;
                            grantEnd();
                        }
                    })
                    .onDenied(new Action<List<String>>() {
                        @Override
                        public void onAction(List<String> permissions) {
                            isgrant = false;
                            if (AndPermission.hasAlwaysDeniedPermission(mActivity, permissions)) {
                                Toast.makeText(mActivity, "请在设置页面授予权限", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mActivity, "请授予权限", Toast.LENGTH_SHORT).show();
                            }
                            // A denial still leads into grantEnd; getOaid then uses an empty IMEI
                            // on M to P, or the OAID on Q and later.
                            grantEnd();
                        }
                    })
                    .start();
        } else {
            // Below M, permissions are granted at install time, so the grant is assumed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    isgrant = true;
                    grantEnd();
                } else { // 没有权限
                    isgrant = false;
                    grantEnd();
                }
            } else {
                isgrant = true;
                grantEnd();
            }
        }


    }

    /**
     * Opens the system permission settings screen through AndPermission, tagging the result with
     * REQUEST_CODE_SETTING.
     */
    private void setPermission() { // 设置界面授予权限
        AndPermission.with(mActivity)
                .runtime()
                .setting()
                .start(REQUEST_CODE_SETTING);
    }

    /**
     * Runs the same init whatever isgrant is, passing the application context from
     * MainApplication; the callback only logs.
     */
    private void grantEnd() { // 初始化广告监测

        Admonitor.getInstance().initAdMonitor(MainApplication.application, new InitCallback() {
            public void initEnd() {
                logMsg("run");
            }
        });

    }

    /**
     * Picks the id source by API level: OAID from Q on, where ordinary apps lose IMEI access, and
     * IMEI below it. Each branch leads to reportStart; on Q and later it is started from the
     * OaidHelper callback or the exception handler rather than directly here. initEnd is called
     * after whichever branch ran.
     */
    private void getOaid(Context context) {
        String deviceIdMd5 = "";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceType = "oaid";

            try {
                OaidHelper oaidHelper = new OaidHelper(new OaidHelper.AppIdsUpdater() {
                    @Override
                    public void OnIdsAvalid(String oaid) {
                        if (!TextUtils.isEmpty(oaid)) {
                            logMsg("OaidHelperload oaid return value: " + oaid);
                        } else {
                            logMsg("OaidHelpergetOaid Failed");
                        }
                        // An empty OAID is still stored, and reportStart then rejects it with -1.
                        deviceId = oaid;
                        logMsg("deviceId type:" + deviceType + "...deviceId value:" + deviceId);
                        reportStart();
                    }
                });

                logMsg("OaidHelpergetOaid result:" + oaidHelper.CallFromReflect(context));

            } catch (Exception e) {
                logMsg("OaidHelpergetOaid exception");
                e.printStackTrace();
                // reportStart still runs so the listener gets an answer; deviceId is left
                // unchanged, which is empty on first use, so the report ends with -1.
                reportStart();
            } finally {
                logMsg("OaidHelpergetOaid finally");
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            deviceType = "imei";
            // Checked again because the dialog may have been denied; without the permission
            // getDeviceId throws a SecurityException.
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } else {
                logMsg("OaidHelper没有imei权限 ");
                deviceId = "";
            }
            reportStart();
        } else {
            deviceType = "imei";
            deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            reportStart();
        }
        // Only an IMEI is hashed for this log line; an OAID is logged as it is.
        if (deviceType.equals("imei") && !TextUtils.isEmpty(deviceId)) {
            deviceIdMd5 = md5(deviceId);
        }

        logMsg("deviceId type:" + deviceType + "...deviceId value:" + deviceId + "...deviceIdMD5 value:" + deviceIdMd5);

        mInitCallback.initEnd();
    }

    private void logMsg(String msg) {
        Log.e(TAG, "---------" + msg);
    }

    /**
     * Fills a channel template by placeholder replacement. An IMEI is always sent as MD5; an OAID
     * goes raw for the first channel and as MD5 for the second. Example: second channel, OAID
     * "abc", event "start" gives
     * imei=&OAID=md5("abc")&vapn=packageName&event=start&mversion=102&srcId= followed by srcId. An
     * empty channel yields an empty string.
     */
    private String getParam(String events) {
        String param = "";
        if (channel.equals("oppo")) {
            param = "imei=_imei_&OAID=_oaid_&oapn=_apn_&event=_event_&mversion=_mversion_";
        } else if (channel.equals("vivo")) {
            param = "imei=_imei_&OAID=_oaid_&vapn=_apn_&event=_event_&mversion=_mversion_&srcId=_srcId_";
        }

        if (deviceType.equals("imei")) {
            param = param.replace("_imei_", md5(deviceId)).replace("_oaid_", "");
        } else {
            if (channel.equals("oppo")) {
                param = param.replace("_imei_", "").replace("_oaid_", deviceId);
            } else {
                param = param.replace("_imei_", "").replace("_oaid_", md5(deviceId));
            }
        }

        // _srcId_ occurs only in the second template, so for the first channel that replacement
        // changes nothing.
        param = param.replace("_event_", events).replace("_mversion_", mversion).replace("_apn_",
                packageName).replace("_srcId_", srcId);

        return param;
    }


    /**
     * Guards run in order: channel, device id, then the remote shangbao switch, and each failure
     * ends with -1. A reply of 1 or 0 is final; any other body, or a network failure, schedules
     * message 1 after startTryTimeout while startTryCount lasts. Example: with 3, three non-final
     * replies each post a retry, and the fourth ends with -1.
     */
    private void reportStart() { // 上报激活
        if (channel.equals("oppo")) {
            // httpUrl stored here is later reused by reportKeyaction.
            httpUrl = this.httpUrlOppo;
        } else if (channel.equals("vivo")) {
            httpUrl = this.httpUrlVivo;
        } else {
            logMsg("上报start 失败 渠道不明");
            reportStatEnd(-1);
            return;
        }

        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(deviceId)) {
            logMsg("上报start 失败  deviceId为空");
            reportStatEnd(-1);
            return;
        }

        boolean shangbao = LabelUtil.getInstance().labelValue(mActivity, "shangbao");

        if (!shangbao) {
            logMsg("上报start 失败  shangbao关");
            reportStatEnd(-1);
            return;
        }

        String param = getParam("start");
        String startUrl = httpUrl + "?" + param;
        logMsg("上报startUrl:" + startUrl);

        LabelUtil.getInstance().get(startUrl, new HashMap<String, String>(), new LabelUtil.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                logMsg("上报start结果：" + result);
                if (result.equals("1")) { // 成功
                    reportStatEnd(1);
                } else if (result.equals("0")) { // 失败
                    reportStatEnd(0);
                } else { // 继续
                    // 失败继续
                    if (startTryCount > 0) {
                        startTryCount--;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startHandler.sendEmptyMessageDelayed(1, startTryTimeout);
                            }
                        });
                    } else {
                        // 重试次数到了
                        reportStatEnd(-1);
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (startTryCount > 0) {
                    logMsg("上报start失败 重试：" + errorMessage);
                    startTryCount--;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startHandler.sendEmptyMessageDelayed(1, startTryTimeout);
                        }
                    });
                } else {
                    logMsg("上报start失败：" + errorMessage);
                    reportStatEnd(-1);
                }
            }
        });
    }

    /**
     * Maps -1 (local failure or retries used up) to 1, so within this class the listener only sees
     * 1 or 0: 1 for success or failure on this side, 0 when the server replies 0.
     */
    private void reportStatEnd(int startFlag) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int flag = startFlag;
                if (startFlag == -1) { // 失败时按 1 回调
                    flag = 1;
                }
                if (mStartListener != null) {
                    mStartListener.onStart(flag);
                }
            }
        });
    }

    /**
     * Uses the device's default time zone; preference keys carry this date, so the view count and
     * sent flag start over each calendar day.
     */
    private static String getCurDate() {
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(new Date(System.currentTimeMillis()));
    }


    /**
     * Counts views only while shangbao is on and gjxwsj is set (-1 means unset). From the view
     * where today's count reaches gjxwsj, every further view queues message 2 again, and
     * reportKeyaction's daily flag stops repeats after a definite reply. Example: with gjxwsj 3,
     * views 1 and 2 are only counted, and view 3 and later trigger a report; with 0, the first
     * view triggers one.
     */
    public void showAdSuccess() {
        boolean shangbao = LabelUtil.getInstance().labelValue(mActivity, "shangbao");
        if (shangbao) {
            logMsg("看广告一次");
            SharedPreferences sharedPreferences = mActivity.getSharedPreferences("admonitor", Context.MODE_PRIVATE);

            int adShowCount = sharedPreferences.getInt("adShowCount" + getCurDate(), 0);
            int gjxwsj = LabelUtil.getInstance().labelValue(mActivity, "gjxwsj", -1);

            if (gjxwsj != -1) {

                adShowCount++;
                // commit writes synchronously, so the new count is stored before the report is
                // queued.
                sharedPreferences.edit().putInt("adShowCount" + getCurDate(), adShowCount).commit();

                logMsg("上报  count: " + adShowCount + "   gjxwsj   :" + gjxwsj);
                if (adShowCount >= gjxwsj) { // 上报
                    startHandler.sendEmptyMessage(2);
                } else if (adShowCount > gjxwsj) {
                    logMsg("上报  showAdSuccess 失败  已经上报过了");
                }
            } else {
                logMsg("上报  showAdSuccess 失败  gjxwsj没配置次数");
            }
        } else {
            logMsg("上报  showAdSuccess 失败  shangbao关");
        }
    }

    /**
     * Guards: the shangbao switch, the device id, httpUrl (set only after reportStart found a
     * channel), and today's sent flag. Replies 1 and 0 both mark today as done. Other replies and
     * failures retry through message 2 while keyactionTryCount lasts; after that the day is left
     * unmarked, so a later ad view sends again, but without retries.
     */
    private void reportKeyaction() { // 上报关键行为
        boolean shangbao = LabelUtil.getInstance().labelValue(mActivity, "shangbao");
        if (!shangbao) {
            logMsg("上报keyaction 失败  shangbao关");
            return;
        }
        if (TextUtils.isEmpty(deviceType) || TextUtils.isEmpty(deviceId)) {
            logMsg("上报keyaction失败  deviceId为空");
            return;
        }
        if (TextUtils.isEmpty(httpUrl)) {
            logMsg("上报keyaction 失败 渠道不明");
            return;
        }
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences("admonitor", Context.MODE_PRIVATE);
        boolean isKeyactionReport = sharedPreferences.getBoolean("keyaction" + getCurDate(), false);
        if (isKeyactionReport) {
            logMsg("上报keyaction 失败  已经上报过了");
            return;
        }

        String param = getParam("keyaction");
        String keyactionUrl = httpUrl + "?" + param;
        logMsg("上报keyaction Url:" + keyactionUrl);

        LabelUtil.getInstance().get(keyactionUrl, new HashMap<String, String>(), new LabelUtil.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                logMsg("上报keyaction 结果：" + result);
                if (result.equals("1")) { // 成功
                    SharedPreferences sharedPreferences = mActivity.getSharedPreferences("admonitor", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("keyaction" + getCurDate(), true).apply();
                } else if (result.equals("0")) { // 失败
                    SharedPreferences sharedPreferences = mActivity.getSharedPreferences("admonitor", Context.MODE_PRIVATE);
                    sharedPreferences.edit().putBoolean("keyaction" + getCurDate(), true).apply();
                } else { // 继续
                    // 失败继续
                    if (keyactionTryCount > 0) {
                        keyactionTryCount--;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                startHandler.sendEmptyMessageDelayed(2, startTryTimeout);
                            }
                        });
                    }
                }
            }
            @Override
            public void onFailure(String errorMessage) {
                if (keyactionTryCount > 0) {
                    logMsg("上报keyaction 失败  重试：" + errorMessage);
                    keyactionTryCount--;
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            startHandler.sendEmptyMessageDelayed(2, startTryTimeout);
                        }
                    });
                } else {
                    logMsg("上报keyaction 失败：" + errorMessage);
                }
            }
        });
    }


    /**
     * Returns null or empty input unchanged, otherwise 32 lowercase hex digits. Each byte is
     * masked with 0xff and padded, so byte 0x0a becomes "0a" rather than "a". getBytes uses the
     * platform default charset, and the result is "" if MD5 is unavailable.
     */
    private String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            byte[] bytes = md5.digest();
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() < 2) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
        }
        return "";
    }

    /**
     * Rationale that continues the request immediately without showing anything.
     */
    final class RuntimeRationale implements Rationale<List<String>> {
        @Override
        public void showRationale(Context context, List<String> data, RequestExecutor executor) {
            executor.execute();
        }
    }


    /**
     * Returns "" until getOaid has set the id type.
     */
    protected String getDType() {
        return deviceType;
    }

    /**
     * Returns the raw, unhashed id; "" until an id has been read.
     */
    protected String getDId() {
        return deviceId;
    }

}
