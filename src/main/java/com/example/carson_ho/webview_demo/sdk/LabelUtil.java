/*
 * Fetches a remote switch configuration and the device's approximate region, then answers whether
 * named switches are on. init starts three independent background requests: a location lookup that
 * turns the response into a province name, a list of region name/id pairs, and the label config
 * for the given name. Each successful fetch calls initIsSpecial, which decides whether the
 * region's id is in the config's blocked list once the data it needs is present; that flag picks
 * the special or the common switch map. Failed or unusable responses are retried through the
 * Handler after a delay that grows by one second per attempt.
 */
package com.example.carson_ho.webview_demo.sdk;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LabelUtil{

    private static LabelUtil instance = null;
    /**
     * Gates only the log helper; direct Log.d and Log.e calls print regardless.
     */
    public static boolean debug = true;

    /**
     * The shared instance is created on the first call and returned on every later call.
     */
    public static LabelUtil getInstance()
    {
        if(instance == null){
            instance = new LabelUtil();
        }
        return instance;
    }
    
    private final String TAG = "labelutil";
    private String labelName;
    /**
     * Written from request threads and read in initIsSpecial.
     */
    private volatile String province = "";
    /**
     * Chooses which map the boolean labelValue reads: specialMap when true, commonMap when false.
     */
    private boolean isSpecial = false;

    private String locationUrl_SOUHU = "http://pv.sohu.com/cityjson?ie=utf-8";
    private String locationUrl_EBC = "http://m.sjzebc.com/ip/ip";
    /**
     * Base address for both configcity.json and the <labelName>.json config.
     */
    private String serverBaseUrl = "http://labels.example/label";

    //省、地级区 id
    private volatile JSONArray locationListData;
    //label config json数据
    private volatile JSONObject labelData;
    //初始化isSpecial次数
    private int initSpecialTime = 0;

    /**
     * Maps each switchname to its switchvalue; initConfigMap replaces them with new maps on every
     * config load.
     */
    private HashMap<String, Integer> commonMap = new HashMap<>();
    private HashMap<String, Integer> specialMap = new HashMap<>();
    /**
     * Holds the values as strings, with the text "null" standing in for a missing switchvalue.
     */
    private HashMap<String, String> selfSwitchMap = new HashMap<>();

    /**
     * Stays false until initIsSpecial reaches a decision, and until then the boolean labelValue
     * always returns false.
     */
    private boolean initIsSpecialSuccess = false;

    /**
     * The no-argument Handler binds to the looper of the thread that first calls getInstance, so
     * retries run there rather than on request threads. Codes: 0 location, 1 region list, 2 label
     * config, 3 initIsSpecial.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what){
                case 0:
                    getLocation();
                    break;
                case 1:
                    getLocationList();
                    break;
                case 2:
                    getLabelConfig(false);
                    break;
                case 3:
                    initIsSpecial();
                    break;
                default:
                    break;
            }
        }
    };



    /**
     * The three requests run on separate threads and finish in any order; labelName must be set
     * first because getLabelConfig builds its URL from it.
     */
    public void init(Application application, String asName) {
        labelName = asName;
        getLocation();
        getLocationList();
        getLabelConfig(false);
    }

    /**
     * Returns true only when setup is done, a context is given, the device is online, config is
     * loaded and the selected map holds exactly 1. Example: isSpecial true and specialMap {"ad":1}
     * gives true for "ad"; a value of 2 or a missing key gives false.
     */
    public synchronized boolean labelValue(Context mContext, String labelName) {
        boolean labelValue = false;

        if (!initIsSpecialSuccess){
            labelValue = false;
        }else if (mContext == null){
            labelValue = false;
        }else if (!isOnline(mContext)){
            labelValue = false;
        }else if (labelData == null){
            labelValue = false;
        }else if (isSpecial){
            // containsKey is checked first so a missing name never unboxes a null Integer.
            if (specialMap.containsKey(labelName) && specialMap.get(labelName) == 1){
                labelValue = true;
            }
        }else {
            if (commonMap.containsKey(labelName) && commonMap.get(labelName) == 1){
                labelValue = true;
            }
        }
        Log.d("qygad:", labelName + ":::" +labelValue);
        return labelValue;
    }

    /**
     * Reads only selfSwitchMap and ignores the setup flag, context and network. Example: a stored
     * value of "5" returns 5; a stored "abc", the "null" placeholder or no config at all returns
     * defaultValue.
     */
    public synchronized int labelValue(Context mContext, String labelName, int defaultValue) {
        //自定义开关
        if (labelData != null){
            if (selfSwitchMap.containsKey(labelName)){
                String value = selfSwitchMap.get(labelName);
                // "null" is the placeholder that initConfigMap stores when switchvalue is missing.
                if (!value.equals("null")){
                    try {
                        int parsedValue = Integer.parseInt(value);
                        Log.d("qygad:", labelName + ":DDDDD::" +defaultValue);
                        defaultValue = parsedValue;
                    }catch (Exception e){}
                }
            }
        }
        Log.d("qygad:", labelName + ":::" +defaultValue);
        return defaultValue;
    }

    /**
     * Builds new maps instead of clearing the old ones. A repeated switchname keeps its last
     * value, and special or common entries without switchvalue get 0 from optInt, so they read as
     * off.
     */
    private synchronized void initConfigMap(){
        specialMap = new HashMap<>();
        JSONArray special_array = labelData.optJSONArray("special");
        for (int i = 0; special_array != null && i < special_array.length(); i++){
            JSONObject value = special_array.optJSONObject(i);
            specialMap.put(value.optString("switchname"), value.optInt("switchvalue"));
        }

        commonMap = new HashMap<>();
        JSONArray common_array = labelData.optJSONArray("common");
        for (int i = 0; common_array != null && i < common_array.length(); i++){
            JSONObject value = common_array.optJSONObject(i);
            commonMap.put(value.optString("switchname"), value.optInt("switchvalue"));
        }

        selfSwitchMap = new HashMap<>();
        JSONArray selfSwitch_array = labelData.optJSONArray("selfswitch");
        for (int i = 0; selfSwitch_array != null && i < selfSwitch_array.length(); i++){
            JSONObject value = selfSwitch_array.optJSONObject(i);
            selfSwitchMap.put(value.optString("switchname"), value.optString("switchvalue", "null"));
        }
    }

    /**
     * Looks only at the active network: no context or no available active network counts as
     * offline.
     */
    private boolean isOnline(Context mContext) {
        boolean network = false;
        if (mContext != null) {
            ConnectivityManager connMgr = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                network = true;
            }
        }
        return network;
    }



    /**
     *  getLocation  获取位置信息
     */
    private void getLocation() {
        // Handler code 0 leads here, so every location retry also uses the EBC lookup.
        getLocation_EBC();
    }

    private int getLocationTimes = 0;

    /**
     * Sends a browser-like header set and expects JSON with a "cname" address, possibly wrapped in
     * other text.
     */
    private void getLocation_SOUHU(){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Accept-Language", "zh-CN,zh;q=0.9,und;q=0.8");
        headers.put("Cache-Control", "no-cache");
        headers.put("Connection", "keep-alive");
        headers.put("Host", "pv.sohu.com");
        headers.put("Pragma", "no-cache");
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36");
        headers.put("X-Requested-With", "XMLHttpRequest");

        this.get(locationUrl_SOUHU, headers, new ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                log("getLocation onFailure：" + msg);
                retryTime ++;
                sendMessage(0, getLocationTimes ++);
            }

            @Override
            public void onSuccess(String resp) {
                // Keeps the text from the first "{" to the last "}" so that a wrapped response can
                // be parsed as JSON.
                String resp2 = resp.substring(resp.indexOf("{"), resp.lastIndexOf("}")+1);
                log("resp:" + resp2);
                try {
                    String address = new JSONObject(resp2).optString("cname");
                    if (TextUtils.isEmpty(address)){
                        sendMessage(0, getLocationTimes ++);
                        return;
                    }
                    //截取"省"或"市"之前的部分，都没有则取前两个字
                    if (address.indexOf("省") >= 0){
                        province = address.substring(0, address.indexOf("省"));
                    }else if (address.indexOf("市") != -1){
                        province = address.substring(0, address.indexOf("市"));
                    }else {
                        province = address.substring(0, 2);
                    }
                    log("getLocation onResponse：JSON:" + province);
                    if (!TextUtils.isEmpty(province)){
                        initIsSpecial();
                    }else {
                        sendMessage(0, getLocationTimes ++);
                    }
                }catch (Exception e){
                    log("getLocation Exception: " + e.getMessage());
                    sendMessage(0, getLocationTimes ++);
                }
            }
        });
    }

    /**
     * Expects a JSON response holding the address under "City" or, failing that, "Country".
     */
    private void getLocation_EBC(){
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "*/*");
        headers.put("Accept-Language", "zh-CN,zh;q=0.9,und;q=0.8");
        headers.put("Cache-Control", "no-cache");
        headers.put("Connection", "keep-alive");
        headers.put("Pragma", "no-cache");
        headers.put("Content-Type", "application/json");
        headers.put("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/73.0.3683.103 Safari/537.36");
        headers.put("X-Requested-With", "XMLHttpRequest");

        this.get(locationUrl_EBC, headers, new ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                log("getLocation onFailure：" + msg);
                retryTime ++;
                // The counter only grows, so the first retry fires at once, the next after 1 s,
                // then 2 s, and so on.
                sendMessage(0, getLocationTimes ++);
            }

            @Override
            public void onSuccess(String resp) {
                try {
                    String address = "";
                    // The raw text is searched for the key name before parsing, and City wins when
                    // both are present.
                    if (resp.indexOf("City") != -1){
                        address = new JSONObject(resp).optString("City");
                    }else if (resp.indexOf("Country") != -1){
                        address = new JSONObject(resp).optString("Country");
                    }
                    log("resp:" + resp);
                    if (TextUtils.isEmpty(address)){
                        sendMessage(0, getLocationTimes ++);
                        return;
                    }
                    //截取"省"或"市"之前的部分，都没有则取前两个字
                    if (address.indexOf("省") >= 0){
                        province = address.substring(0, address.indexOf("省"));
                    }else if (address.indexOf("市") != -1){
                        province = address.substring(0, address.indexOf("市"));
                    }else {
                        province = address.substring(0, 2);
                    }
                    log("getLocation onResponse：JSON:" + province);
                    if (!TextUtils.isEmpty(province)){
                        // When this is the last of the three fetches to finish, this call
                        // completes the setup.
                        initIsSpecial();
                    }else {
                        sendMessage(0, getLocationTimes ++);
                    }
                }catch (Exception e){
                    log("getLocation Exception: " + e.getMessage());
                    sendMessage(0, getLocationTimes ++);
                }
            }
        });
    }

    /**
     * Any of the three fetches may call this, and it succeeds once the inputs it needs have
     * arrived. Example: blocked "110,120" and a province whose first matching region has id 120
     * gives isSpecial true.
     */
    private synchronized void initIsSpecial()  {
        // Reset first, so a pass that cannot decide leaves the flag false instead of keeping an
        // older result.
        isSpecial = false;
        try {
            // A missing or empty blocked list means no region can be special, so only labelData is
            // needed in that case.
            if (labelData != null && TextUtils.isEmpty(labelData.optString("blocked"))){
                isSpecial = false;
                initIsSpecialSuccess = true;
                log("isSpecial1:" + isSpecial);
                return;
            }

            if (!TextUtils.isEmpty(province) && locationListData != null && locationListData.length() > 0 && labelData != null){
                int cityId = 0;
                // Takes the first region whose name contains the province text; with no match
                // cityId stays 0.
                for (int i = 0; i < locationListData.length(); i++){
                    JSONObject jsonObject = locationListData.getJSONObject(i);
                    if (jsonObject != null && jsonObject.has("name")){
                        if (jsonObject.optString("name").contains(province)){
                            cityId = jsonObject.optInt("id");
                            break;
                        }
                    }
                }
                if (labelData.has("blocked") && !TextUtils.isEmpty(labelData.optString("blocked"))){
                    //判断cityId是否在labelData.blocked中
                    String[] strArr_blocked = labelData.optString("blocked").split(",");
                    for (String s : strArr_blocked) {
                        // Ids are compared as strings, so with no match the result is true only if
                        // "0" appears in the blocked list.
                        if (s.equals(cityId + "")) {
                            isSpecial = true;
                            break;
                        }
                    }
                }
                initIsSpecialSuccess = true;
                log("isSpecial2:" + isSpecial);
            }else {
                Log.e(TAG, "isSpecial3:null");
            }
        }catch (JSONException e){
            log("isSpecial JSONException:" + e.getMessage());
            // Pre-incrementing gives at most 10 retries with delays of 1 s to 10 s.
            if (initSpecialTime < 10){
                sendMessage(3, ++initSpecialTime);
            }
            e.printStackTrace();
        }
    }
    /**
     *  2. getLocationList  获取地市级别列表
     */
    private int getLocationListTimes = 0;

    /**
     * The region list is fetched once and kept in locationListData; initIsSpecial searches it for
     * the province.
     */
    private void getLocationList(){
        this.get(serverBaseUrl + "/configcity.json", null, new ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                log("getLocationList onFailure：" + msg);
                retryTime ++;
                sendMessage(1, getLocationListTimes ++);
            }

            @Override
            public void onSuccess(String resp) {
                log("getLocationList ：JSON:Success" + resp);
                try{
                    JSONObject object = new JSONObject(resp);
                    // Accepted only with code 1000 and non-empty data. If data is not an array,
                    // getJSONArray throws and the catch below retries.
                    if (object.optInt("code") == 1000 && object.optString("data").length() > 0){
                        locationListData = object.getJSONArray("data");
                        initIsSpecial();
                    }else {
                        sendMessage(1, getLocationListTimes ++);
                    }
                    log("getLocationList ：JSON:Success");
                }catch (Exception e){
                    log("getLocationList getLocationList：" + e.getMessage());
                    // Parse failures retry after a fixed 1 s, and the growing counter is left
                    // unchanged.
                    sendMessage(1, 1);
                }
            }
        });
    }

    /**
     * The counter is reset so that retries of this reload start again with no delay.
     */
    public void reGetLabelConfig(){
        getLabelConfigTimes = 0;
        getLabelConfig(true);
    }

    private int getLabelConfigTimes = 0;
    /**
     *  3. getLabelConfig 获取Label标签
     */
    private void getLabelConfig(boolean isUrlCache){
        // The timestamp makes every URL distinct, so no cached copy of the config is served.
        String url = serverBaseUrl + "/" + labelName + ".json" + "?t=" +System.currentTimeMillis();
        this.get(url, null, new ResponseCallback() {
            @Override
            public void onFailure(String msg) {
                log("getLabelConfig: onFailure：" + msg);
                sendMessage(2, getLabelConfigTimes ++);
            }

            @Override
            public void onSuccess(String resp) {
                log("getLabelConfig:" + resp);
                try {
                    JSONObject responseJson = new JSONObject(resp);
                    if (responseJson.optInt("code") == 1000 && responseJson.has("data")){
                        log("getLabelConfig:Success");
                        labelData = responseJson.optJSONObject("data");
                        // The maps are rebuilt before initIsSpecial can set the success flag, so
                        // once labelValue starts answering, the maps match this config.
                        initConfigMap();
                        initIsSpecial();
                    }else {
                        sendMessage(2, getLabelConfigTimes ++);
                    }
                }catch (Exception e){
                    log("getLabelConfig:" + e.getMessage());
                    sendMessage(2, 1);
                }
            }
        });
    }

    /**
     * time is in seconds; for example, 3 schedules the message 3000 ms later.
     */
    private void sendMessage(int code, long time){
        Message message = Message.obtain();
        message.what = code;
        this.handler.sendMessageDelayed(message, time * 1000);
    }

    private void log(String msg){
        if (debug){
            Log.d(TAG, msg);
        }
    }


    //region Http工具

    private int retryTime = 0;
    /**
     * Each call starts a new thread, and the callback runs on that thread rather than on the
     * Handler's thread. Both timeouts are 10 s, and response lines are joined without line breaks.
     */
    public void get(final String url, final Map<String, String> header, final ResponseCallback responseCallback) {
      new Thread(new Runnable() {
          @Override
          public void run() {
              HttpURLConnection connection = null;
              try {
                  connection = (HttpURLConnection) new URL(url).openConnection();
                  connection.setRequestMethod("GET");
                  connection.setConnectTimeout(10000);
                  connection.setReadTimeout(10000);
                  connection.setDoInput(true);
                  if (header != null) {
                      for (String key : header.keySet()) {
                          connection.setRequestProperty(key, header.get(key));
                      }
                  }

                  int responseCode = connection.getResponseCode();

                  // A 304 is treated like a 200 and its body is read in the same way.
                  if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
                      InputStream inputStream = connection.getInputStream();
                      InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                      BufferedReader reader = new BufferedReader(inputStreamReader);
                      String line = null;
                      StringBuilder response = new StringBuilder();
                      while ((line = reader.readLine()) != null) {
                          response.append(line);
                      }
                      connection.disconnect();

                      reader.close();
                      inputStream.close();
                      inputStreamReader.close();
                      responseCallback.onSuccess(response.toString());
                  } else {
                      responseCallback.onFailure("responseCode:" + responseCode);
                  }
              }catch (IOException e){
                  responseCallback.onFailure(e.getMessage());
                  e.printStackTrace();
              } finally {
                  if (connection != null) {
                      connection.disconnect();
                  }
              }

          }
      }).start();
    }

    /**
     * Exactly one of the two methods is called for each request that ends normally or with an
     * IOException.
     */
    public interface ResponseCallback {
        void onFailure(String msg);
        void onSuccess(String resp);
    }
    //endregion
}
