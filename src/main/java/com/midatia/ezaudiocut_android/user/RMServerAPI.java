/*
 * Wraps the app server's JSON-over-HTTP endpoints for code and password login, account edits and
 * deletion, VIP and SKU listings, order signing and version checks. Each is a static method that
 * builds a request, mostly a POST of a JSON body, sends it asynchronously through one shared
 * OkHttp client and hands the Gson-parsed reply to a caller callback. Most methods read the device
 * ID, app version and session token from the application singleton's user session at call time, so
 * that session must exist before they are called. Several handlers pass a reply's error to
 * checkRelogin after the caller's callback has run, which ends the session on one specific error
 * code. The MMS code request wraps phone and device data in a checksummed JSON string, encoded
 * with a custom-alphabet Base64 that overwrites a shared encode table.
 */
package com.midatia.ezaudiocut_android.user;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import util.AppVersionUtil;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.midatia.ezaudiocut_android.EZAlbeTiaAPP;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.albetia.Base64Tables;

/**
 * Every member is static, so callers use the class directly and all requests share the one OkHttp
 * client below.
 */
public class RMServerAPI {
    /**
     * Set once by getClient on first use and reused afterwards; nothing here resets it, so timeout
     * changes only take effect if made before the first request.
     */
    static OkHttpClient _okHttpClient;
    static String TAG = "RMServerAPI";
    /**
     * Base URL of the app server used by every call below; the system property
     * "ezaudiocut.server" replaces the given one.
     */
    public static String serverBaseURL = System.getProperty("ezaudiocut.server", "https://api.server.example:50011");

    /**
     * Builds the client on the first call with a 20 second connect, 30 second write and 60 second
     * read timeout, then returns that same instance on every later call. Sharing one client lets
     * every request reuse its connection pool and dispatcher threads; building a new client per
     * request would lose both.
     */
    public static OkHttpClient getClient() {
        if(_okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(20, TimeUnit.SECONDS);
            builder.writeTimeout(30, TimeUnit.SECONDS);
            builder.readTimeout(60, TimeUnit.SECONDS);

            _okHttpClient = builder.build();
        }

        return _okHttpClient;
    }

    /**
     * Generic reply shape for calls that expect no richer payload; Gson fills status and error
     * from the JSON keys of the same names and ignores any other keys in the reply.
     */
    public static class RMResponse {
        public int status;
        public RMAPIError error;
    }

    /**
     * Result sink for calls that parse into RMResponse. Both methods run on an OkHttp dispatcher
     * thread rather than the main thread, so the implementer must post any UI work back.
     * requestSucceed may receive null when the reply body is empty, and requestFailed receives
     * either the network IOException or Gson's JsonSyntaxException.
     */
    public interface RMCallback {
        void requestSucceed(RMResponse response);
        void requestFailed(Exception e);
    }

    /**
     * Logs in or creates the account for a phone number using the code sent through SendMMSCode,
     * so that call must come first. The body carries phone, code, app version, a fixed channel,
     * device ID and model. No token header is sent, because the session is what this call
     * produces. The parsed RMUserInfoResponse goes to the callback unchanged, without a
     * checkRelogin pass.
     */
    static public void LoginOrNewWithMMSCode(String mms_phone, String mms_code, RMUserInfo.RMUserInfoCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");

        JSONObject jsonObject = new JSONObject();
        // Read on every call, so the application instance and its user session must already be set
        // up before any login starts.
        String appVersion = AppVersionUtil.getVersionName(EZAlbeTiaAPP.instance);
        String deviceID = EZAlbeTiaAPP.instance.userManager.deviceId;
        String deviceName = Build.MODEL;
        try {
            // A null value makes Android's JSONObject.put remove that key instead of writing JSON
            // null, so a missing phone, code or device ID simply leaves the field out of the body.
            jsonObject.put("phone", mms_phone);
            jsonObject.put("mmsCode", mms_code);
            jsonObject.put("appVersion", appVersion);
            // The channel value is a fixed literal, the same in every request that sends one.
            jsonObject.put("channel", "HuaWei");
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("deviceName", deviceName);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a charset in the media type, OkHttp encodes the string as UTF-8.
        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        // Every request carries the same APIToken header. The session token header is added only
        // by modifyUserName, checkUserLoginfo, deleteUserWithMMSCode,
        // resetUserPasswordWithMMSCode, queryBuyVipInfos and requestSignOrder.
        Request request = new Request.Builder().url(serverBaseURL + "/User/LoginOrNewMMS")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .post(requestBody).build();
        // enqueue returns at once; one of onFailure or onResponse runs later on an OkHttp worker
        // thread.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                // A null callback is allowed: the request still runs and its result is dropped.
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                Log.d(TAG, "onResponse: " + responseString);
                try {
                    Gson gson = new Gson();

                    // Gson returns null for an empty body, which then reaches requestSucceed as
                    // null. Malformed JSON throws JsonSyntaxException and is routed to
                    // requestFailed instead.
                    RMUserInfo.RMUserInfoResponse userInfo = gson.fromJson(responseString, RMUserInfo.RMUserInfoResponse.class);
                    if(callBack != null) {
                        callBack.requestSucceed(userInfo);
                    }
                }catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Password login with the same device fields, headers and parsing as LoginOrNewWithMMSCode. No
     * session token is sent and checkRelogin is not consulted.
     */
    static public void loginWithPassword(String phone, String password, RMUserInfo.RMUserInfoCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");

        JSONObject jsonObject = new JSONObject();
        String appVersion = AppVersionUtil.getVersionName(EZAlbeTiaAPP.instance);
        String deviceID = EZAlbeTiaAPP.instance.userManager.deviceId;
        String deviceName = Build.MODEL;
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("password", password);
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("channel", "HuaWei");
            // deviceID was already put above; put replaces the existing value, so the body still
            // holds a single deviceID key.
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("deviceName", deviceName);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();


        Request request = new Request.Builder().url(serverBaseURL + "/User/LoginWithPWD")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                Log.d(TAG, "onResponse: " + responseString);
                try {
                    Gson gson = new Gson();

                    RMUserInfo.RMUserInfoResponse userInfo = gson.fromJson(responseString, RMUserInfo.RMUserInfoResponse.class);

                    if(callBack != null) {
                        callBack.requestSucceed(userInfo);
                    }
                }catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Changes the display name of the user identified by the token header. It reports through
     * RMCallback with the generic RMResponse, since no user payload is parsed from this reply.
     */
    static public void modifyUserName(String userName, RMCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");

        JSONObject jsonObject = new JSONObject();
        String appVersion = AppVersionUtil.getVersionName(EZAlbeTiaAPP.instance);
        // The token header below needs a non-null value, because OkHttp rejects a null header
        // value. Call this only while a session holds a token.
        String token = EZAlbeTiaAPP.instance.userManager.token;
        String deviceID = EZAlbeTiaAPP.instance.userManager.deviceId;
        String deviceName = Build.MODEL;
        try {
            jsonObject.put("userName", userName);
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("channel", "HuaWei");
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("deviceName", deviceName);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/User/ModifyUserInfo")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .header("token", token)
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                try {
                    Gson gson = new Gson();

                    // Only status and error are read from this reply; Gson skips any other fields
                    // the server sends.
                    RMResponse queryResponse = gson.fromJson(responseString, RMResponse.class);
                    if(callBack != null) {
                        callBack.requestSucceed(queryResponse);
                    }

                    // checkRelogin runs after the caller's callback, so the callback still sees
                    // the session as it was. Only afterwards is the session cleared, if the error
                    // code demands it.
                    if(queryResponse != null &&
                            queryResponse.error != null) {
                        checkRelogin(queryResponse.error);
                    }

                } catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Asks the server to send a verification code to phone. The body holds a single data field
     * made by encodeMMSCodeParam, which bundles phone, device ID and a checksum; the phone is not
     * sent as its own field. No token header is sent.
     */
    static public void SendMMSCode(String phone, RMMMSCode.RMMMSCodeCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");
        JSONObject jsonObject = new JSONObject();
        // Reads the device ID from the user session and, as a side effect, rewrites the shared
        // Base64 encode table.
        String dataToSend = encodeMMSCodeParam(phone);

        try {
            jsonObject.put("data", dataToSend);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/MMSSend")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                Log.d(TAG, "onResponse: " + responseString);
                try {


                    Gson gson = new Gson();
                    // Parsed as RMMMSCodeResponse; this reply is not passed to checkRelogin.
                    RMMMSCode.RMMMSCodeResponse queryResponse = gson.fromJson(responseString, RMMMSCode.RMMMSCodeResponse.class);
                    if(callBack != null) {
                        callBack.requestSucceed(queryResponse);
                    }

                } catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Checks whether the stored token is still accepted. The body carries only device and app
     * fields, and the user is identified solely by the token header. If the reply's error code
     * triggers checkRelogin, the session is cleared after the callback has run.
     */
    static public void checkUserLoginfo(RMUserInfo.RMUserInfoCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");

        JSONObject jsonObject = new JSONObject();
        String appVersion = AppVersionUtil.getVersionName(EZAlbeTiaAPP.instance);
        String token = EZAlbeTiaAPP.instance.userManager.token;

        String deviceID = EZAlbeTiaAPP.instance.userManager.deviceId;
        String deviceName = Build.MODEL;
        try {
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("channel", "HuaWei");
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("deviceName", deviceName);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/User/CheckLogin")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .header("token", token)
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                Log.d(TAG, "onResponse: " + responseString);
                try {
                    Gson gson = new Gson();

                    RMUserInfo.RMUserInfoResponse queryResponse = gson.fromJson(responseString, RMUserInfo.RMUserInfoResponse.class);
                    if(callBack != null) {
                        callBack.requestSucceed(queryResponse);
                    }

                    if(queryResponse != null &&
                        queryResponse.error != null) {
                        checkRelogin(queryResponse.error);
                    }

                } catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });

    }

    /**
     * Deletes the account. It sends both the phone with a code from SendMMSCode and the session
     * token header. The reply is parsed as RMUserInfoResponse, and its error, if any, is checked
     * for a forced relogin.
     */
    static public void deleteUserWithMMSCode(String phone, String mms_code, RMUserInfo.RMUserInfoCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");

        JSONObject jsonObject = new JSONObject();
        String appVersion = AppVersionUtil.getVersionName(EZAlbeTiaAPP.instance);
        UserSession userSession = EZAlbeTiaAPP.instance.userManager;
        String token = userSession.token;

        String deviceID = userSession.deviceId;
        String deviceName = Build.MODEL;
        try {
            jsonObject.put("phone", phone);
            jsonObject.put("mmsCode", mms_code);
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("channel", "HuaWei");
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("deviceName", deviceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/User/DeleteAccount")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .header("token", token)
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                try {
                    Gson gson = new Gson();

                    RMUserInfo.RMUserInfoResponse queryResponse = gson.fromJson(responseString, RMUserInfo.RMUserInfoResponse.class);
                    if(callBack != null) {
                        callBack.requestSucceed(queryResponse);
                    }

                    if(queryResponse != null &&
                            queryResponse.error != null) {
                        checkRelogin(queryResponse.error);
                    }
                }
                catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Sets a new password using a code from SendMMSCode. No phone goes in the body, so on this
     * side the account is identified only through the token header. The reply goes through the
     * same RMUserInfoResponse parsing and relogin check as deleteUserWithMMSCode.
     */
    static public void resetUserPasswordWithMMSCode(String mms_code, String new_password, RMUserInfo.RMUserInfoCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");

        JSONObject jsonObject = new JSONObject();
        String appVersion = AppVersionUtil.getVersionName(EZAlbeTiaAPP.instance);
        UserSession userSession = EZAlbeTiaAPP.instance.userManager;
        String token = userSession.token;

        String deviceID = userSession.deviceId;
        String deviceName = Build.MODEL;
        try {
            jsonObject.put("password", new_password);
            jsonObject.put("mmsCode", mms_code);
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("channel", "HuaWei");
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("deviceName", deviceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/User/RestPWD")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .header("token", token)
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                try {
                    Gson gson = new Gson();

                    RMUserInfo.RMUserInfoResponse queryResponse = gson.fromJson(responseString, RMUserInfo.RMUserInfoResponse.class);
                    if(callBack != null) {
                        callBack.requestSucceed(queryResponse);
                    }

                    if(queryResponse != null &&
                            queryResponse.error != null) {
                        checkRelogin(queryResponse.error);
                    }
                }
                catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Fetches the VIP purchase listing for the session user. The body has only device and app
     * fields and the token header identifies the user. The reply is parsed as RMVipInfoResponse,
     * and its error is checked for a forced relogin.
     */
    static public void queryBuyVipInfos(RMVipInfo.RMVipInfoCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");
        JSONObject jsonObject = new JSONObject();
        String appVersion = AppVersionUtil.getVersionName(EZAlbeTiaAPP.instance);
        UserSession userSession = EZAlbeTiaAPP.instance.userManager;

        String token = userSession.token;
        String deviceID = userSession.deviceId;
        String deviceName = Build.MODEL;
        try {
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("appVersion", appVersion);
            jsonObject.put("channel", "HuaWei");
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("deviceName", deviceName);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/Buy/List")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .header("token", token)
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                try {
                    Gson gson = new Gson();

                    RMVipInfo.RMVipInfoResponse queryResponse = gson.fromJson(responseString, RMVipInfo.RMVipInfoResponse.class);
                    if(callBack != null) {
                        callBack.requestSucceed(queryResponse);
                    }

                    if(queryResponse != null &&
                            queryResponse.error != null) {
                        checkRelogin(queryResponse.error);
                    }

                } catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Looks up SKUs by ID without a session: the body is an object whose IDs key holds the list as
     * a JSON array, and only the APIToken header is sent. A null list throws NullPointerException
     * in the loop before any request is made; an empty list sends an empty array.
     */
    static public void RequestSkuInfoWithIDs(ArrayList<String> skuIDs, RMSkuInfo.RMSkuRequestCallback callBack) {
        // This media type names UTF-8 explicitly, but OkHttp defaults to UTF-8 for the other calls
        // too, so the bytes sent are encoded the same way.
        MediaType contentType = MediaType.parse("application/json; charset=utf-8");
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        // Copies the IDs in list order; duplicates are kept, because JSONArray.put appends each
        // one.
        for (int i = 0; i < skuIDs.size(); i++) {
            jsonArray.put(skuIDs.get(i));
        }

        try {
            jsonObject.put("IDs", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/Sku/QueryIDs")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                Log.d(TAG, "onResponse: " + responseString);
                try {
                    Gson gson = new Gson();

                    RMSkuInfo.RMSkuInfoResponse skuInfo = gson.fromJson(responseString, RMSkuInfo.RMSkuInfoResponse.class);

                    if(callBack != null) {
                        callBack.requestSucceed(skuInfo);
                    }

                } catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Fetches every SKU with a GET that has no body, so only the headers go out; the Content-Type
     * header is sent even though there is no content. Neither a token nor checkRelogin is
     * involved.
     */
    static public void RequestSkuInfo(RMSkuInfo.RMSkuRequestCallback callBack) {
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/Sku/QueryAll")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .get().build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                Log.d(TAG, "onResponse: " + responseString);

                try {
                    Gson gson = new Gson();

                    RMSkuInfo.RMSkuInfoResponse skuInfo = gson.fromJson(responseString, RMSkuInfo.RMSkuInfoResponse.class);

                    if(callBack != null) {
                        callBack.requestSucceed(skuInfo);
                    }

                } catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Signs a purchase order for skuID with the given payType for the session user. Unlike the
     * other token calls, the body has no appVersion. The reply is parsed as RMOrderInfoResponse
     * and passed to the callback before its error, if any, goes to checkRelogin.
     */
    static public void requestSignOrder(String skuID, int payType, RMOrderInfo.RMOrderInfoCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");

        JSONObject jsonObject = new JSONObject();

        UserSession userSession = EZAlbeTiaAPP.instance.userManager;
        String token = userSession.token;

        String deviceID = userSession.deviceId;
        String deviceName = Build.MODEL;
        try {
            jsonObject.put("skuID", skuID);
            // payType is written as a JSON number, not a string.
            jsonObject.put("payType", payType);
            jsonObject.put("channel", "HuaWei");
            jsonObject.put("deviceID", deviceID);
            jsonObject.put("deviceName", deviceName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/Buy/Sku")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .header("token", token)
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                Log.d(TAG, "onResponse: " + responseString);
                try {
                    Gson gson = new Gson();

                    RMOrderInfo.RMOrderInfoResponse orderResponse = gson.fromJson(responseString, RMOrderInfo.RMOrderInfoResponse.class);

                    if(callBack != null) {
                        callBack.requestSucceed(orderResponse);
                    }

                    if(orderResponse != null &&
                            orderResponse.error != null) {
                        checkRelogin(orderResponse.error);
                    }
                }
                catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Asks whether a newer app version exists, sending only the current version name and no token.
     * Its reply still goes through checkRelogin, so a forced-relogin error code here clears the
     * session too.
     */
    static public void queryAppNewVersion(RMAppVersionInfo.RMAppVersionInfoCallback callBack) {
        MediaType contentType = MediaType.parse("application/json");
        JSONObject jsonObject = new JSONObject();
        String appVersion = AppVersionUtil.getVersionName(EZAlbeTiaAPP.instance);

        try {
            jsonObject.put("appVersion", appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(contentType, jsonObject.toString());
        OkHttpClient okHttpClient = getClient();

        Request request = new Request.Builder().url(serverBaseURL + "/Version/QueryNew")
                .header("Content-Type", "application/json")
                .header("APIToken", "API_TOKEN_PLACEHOLDER")
                .post(requestBody).build();
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 失败回调
                Log.d(TAG, "onFailure: ");
                if(callBack != null) {
                    callBack.requestFailed(e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // 成功回调
                String responseString = response.body().string();
                try {
                    Gson gson = new Gson();

                    RMAppVersionInfo.RMAppVersionInfoResponse queryResponse = gson.fromJson(responseString, RMAppVersionInfo.RMAppVersionInfoResponse.class);
                    if(callBack != null) {
                        callBack.requestSucceed(queryResponse);
                    }

                    if(queryResponse != null &&
                            queryResponse.error != null) {
                        checkRelogin(queryResponse.error);
                    }

                } catch (JsonSyntaxException e) {
                    if(callBack != null) {
                        callBack.requestFailed(e);
                    }
                }
            }
        });
    }

    /**
     * Only the error code -90001 acts. It clears the stored session and sends the app-wide
     * "EZAlbeTia_MT_Need_Relogin" broadcast, so receivers registered for that action can return
     * to login. Other codes and null are ignored.
     */
    static public void checkRelogin(RMAPIError error) {
        if(error != null &&
            error.err_code == -90001) {
            UserSession userSession = EZAlbeTiaAPP.instance.userManager;
            // logout runs before the broadcast, so receivers that react to it already see the
            // cleared session.
            UserSession.logout();
            Intent intent = new Intent("EZAlbeTia_MT_Need_Relogin");
            EZAlbeTiaAPP.instance.sendBroadcast(intent);
        }
    }

    /**
     * Builds the data string for SendMMSCode: a JSON object of phone, device ID and sum, where sum
     * is getSum(phone) plus getSum(deviceID), encoded as Base64 with '=' padding over a custom
     * alphabet. The alphabet is copied into the static Base64Tables.encodeTable before encoding,
     * so this method changes shared state that any later reader of that table sees.
     */
    static public String encodeMMSCodeParam(String phone) {
        JSONObject jsonObject = new JSONObject();
        String deviceID = EZAlbeTiaAPP.instance.userManager.deviceId;
        // Example: phone "13800" gives 17 + 19 + 24 + 16 + 16 = 92, each byte taken mod 32. A null
        // or empty device ID adds 0.
        long sum = getSum(phone) + getSum(deviceID);
        try {
            jsonObject.put("phone",phone);
            // A null device ID leaves this key out, because Android's JSONObject.put removes the
            // key for a null value.
            jsonObject.put("deviceID",deviceID);
            jsonObject.put("sum", sum);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String preEncodeString = jsonObject.toString();

        // load the custom alphabet into the shared encode table
        char[] alphabet = "IJjQX12RaDEFVW3YZGbcdefgkKLMNO567PhiABCHlSTUmnopqrxyz04stuvw89+/".toCharArray();
        // Every index produced by & 0x3f below, 0 to 63, reads an entry written by this loop, so
        // the alphabet must have at least 64 characters.
        for (int i = 0; i < alphabet.length; i++) {
            Base64Tables.encodeTable[i] = (byte) alphabet[i];
        }

        // Base64: full 3-byte groups first, then the padded tail
        byte[] data = preEncodeString.getBytes();
        int remainder = data.length % 3;
        byte[] encoded;
        // The output has four characters per started three-byte group: 9 input bytes give 12,
        // while 10 or 11 give 16 with the last group padded.
        if (remainder == 0) {
            encoded = new byte[data.length * 4 / 3];
        } else {
            encoded = new byte[(data.length / 3 + 1) * 4];
        }

        byte[] table = Base64Tables.encodeTable;
        // fullLength drops the one or two tail bytes, so the loop never reads past the array; the
        // tail is written separately below.
        int fullLength = data.length - remainder;
        int outIndex = 0;
        // Each three bytes split into four 6-bit indices. Example: bytes 0x4D 0x61 0x6E give
        // indices 19, 22, 5 and 46, each then mapped through the custom table.
        for (int i = 0; i < fullLength; i += 3) {
            // & 0xff turns the signed Java byte into 0 to 255, so a byte such as 0xC3 shifts as
            // 195 instead of a negative value carrying sign bits.
            int b0 = data[i] & 0xff;
            int b1 = data[i + 1] & 0xff;
            // b2 stays a signed byte. It is masked with 0xff before the right shift and otherwise
            // only its low six bits are used, so its sign never leaks in.
            byte b2 = data[i + 2];
            encoded[outIndex] = table[b0 >>> 2 & 0x3f];
            encoded[outIndex + 1] = table[(b0 << 4 | b1 >>> 4) & 0x3f];
            encoded[outIndex + 2] = table[(b1 << 2 | (b2 & 0xff) >>> 6) & 0x3f];
            encoded[outIndex + 3] = table[b2 & 0x3f];
            outIndex += 4;
        }

        // One leftover byte gives two characters plus '=='. Example: 0x4D gives index 19 and (0x4D
        // << 4) & 0x3f = 16, with the low four bits filled by zeros.
        if (remainder == 1) {
            int b0 = data[data.length - 1] & 0xff;
            encoded[encoded.length - 4] = table[b0 >>> 2 & 0x3f];
            encoded[encoded.length - 3] = table[b0 << 4 & 0x3f];
            encoded[encoded.length - 2] = '=';
            encoded[encoded.length - 1] = '=';
        } else if (remainder == 2) {
            int b0 = data[data.length - 2] & 0xff;
            int b1 = data[data.length - 1] & 0xff;
            encoded[encoded.length - 4] = table[b0 >>> 2 & 0x3f];
            encoded[encoded.length - 3] = table[(b0 << 4 | b1 >>> 4) & 0x3f];
            encoded[encoded.length - 2] = table[b1 << 2 & 0x3f];
            encoded[encoded.length - 1] = '=';
        }
        // The output bytes come from the alphabet and '=', all ASCII, so converting them with the
        // default charset keeps them unchanged.
        return new String(encoded);
    }

    /**
     * Reverses the encoding. It drops characters the decode table does not know, turns each
     * four-character group back into three bytes and trims the result by the padding found in the
     * last group.
     */
    static public String decodeMMSCodeString(String encodeString) {
        // load the custom alphabet into the shared encode table
        char[] alphabet = "IJjQX12RaDEFVW3YZGbcdefgkKLMNO567PhiABCHlSTUmnopqrxyz04stuvw89+/".toCharArray();
        for (int i = 0; i < alphabet.length; i++) {
            Base64Tables.encodeTable[i] = (byte) alphabet[i];
        }

        // keep only padding and characters known to the decode table
        byte[] data = encodeString.getBytes();
        byte[] filtered = new byte[data.length];
        byte[] table = Base64Tables.decodeTable;
        int count = 0;
        for (int i = 0; i < data.length; i++) {
            byte b = data[i];
            // Java bytes above 127 are negative, so b >= 0 excludes them before they could index
            // the table. '=' is kept even though it is not a table character, so the padding tests
            // below can find it. Whitespace is dropped unless the table maps it.
            if (b == '=' || b >= 0 && b < 128 && table[b] != -1) {
                filtered[count] = b;
                count++;
            }
        }
        byte[] clean = new byte[count];
        System.arraycopy(filtered, 0, clean, 0, count);

        byte[] decoded;
        // Output size follows the padding: with 16 kept characters, '==' gives 3 * 3 + 1 = 10
        // bytes, one '=' gives 11 and none gives 12. Fewer than two kept characters make count - 2
        // negative and throw ArrayIndexOutOfBoundsException.
        if (clean[count - 2] == '=') {
            decoded = new byte[(count / 4 - 1) * 3 + 1];
        } else if (clean[count - 1] == '=') {
            decoded = new byte[(count / 4 - 1) * 3 + 2];
        } else {
            decoded = new byte[count / 4 * 3];
        }

        // every group but the last one, which may carry padding
        int outIndex = 0;
        // Stops before the last four characters, which may carry padding and are handled below.
        // With exactly four kept characters, this loop does not run.
        for (int i = 0; i < count - 4; i += 4) {
            byte c0 = table[clean[i]];
            byte c1 = table[clean[i + 1]];
            byte c2 = table[clean[i + 2]];
            byte c3 = table[clean[i + 3]];
            // Each output byte joins the tail of one 6-bit value with the head of the next; the
            // (byte) cast keeps only the low eight bits, so bits shifted above bit 7 are
            // discarded.
            decoded[outIndex] = (byte) (c0 << 2 | c1 >> 4);
            decoded[outIndex + 1] = (byte) (c1 << 4 | c2 >> 2);
            decoded[outIndex + 2] = (byte) (c2 << 6 | c3);
            outIndex += 3;
        }

        // third and fourth are the last group's third and fourth characters. Their padding picks
        // one, two or three output bytes, matching the sizes chosen above.
        byte third = clean[count - 2];
        if (third == '=') {
            byte c0 = table[clean[count - 4]];
            byte c1 = table[clean[count - 3]];
            decoded[decoded.length - 1] = (byte) (c1 >> 4 | c0 << 2);
        } else {
            byte fourth = clean[count - 1];
            if (fourth == '=') {
                byte c0 = table[clean[count - 4]];
                byte c1 = table[clean[count - 3]];
                byte c2 = table[third];
                decoded[decoded.length - 2] = (byte) (c0 << 2 | c1 >> 4);
                decoded[decoded.length - 1] = (byte) (c1 << 4 | c2 >> 2);
            } else {
                byte c0 = table[clean[count - 4]];
                byte c1 = table[clean[count - 3]];
                byte c2 = table[third];
                byte c3 = table[fourth];
                decoded[decoded.length - 3] = (byte) (c0 << 2 | c1 >> 4);
                decoded[decoded.length - 2] = (byte) (c1 << 4 | c2 >> 2);
                decoded[decoded.length - 1] = (byte) (c2 << 6 | c3);
            }
        }
        // Bytes are turned back into text with the default charset, UTF-8 on Android, matching how
        // encodeMMSCodeParam turned its string into bytes.
        return new String(decoded);
    }

    /**
     * Adds each byte's remainder mod 32 over the string's default-charset bytes; null or empty
     * input gives 0. Java's % keeps the sign of the dividend, so a non-ASCII byte, being negative,
     * lowers the sum: byte -61 adds -29.
     */
    static public long getSum(String string) {
        long sum = 0;
        if(string !=null && string.length() != 0) {
            byte[] data = string.getBytes();
            for(int i=0;i<data.length;i++){
                byte dat = data[i];
                // Example: '1' is 49, and 49 % 32 = 17; the digits 0 to 9 add 16 to 25 each.
                sum = sum + (dat % 32);
            }
        }
        return sum;
    }
}
