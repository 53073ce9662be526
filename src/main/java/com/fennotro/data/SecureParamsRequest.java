/*
 * Builds the POST form for an encrypted API call. Every stored value is decrypted, and those
 * values, securityToken, a password and customer_id are collected into one JSON object. That JSON
 * goes out encrypted as data, with its hash as hash. The two modes differ in where values, the
 * preferences context and the action come from; in the ServerRequest mode, the login action sends
 * no password and an empty customer_id.
 */
package com.fennotro.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A POST request whose body is built in getParams(). mode picks how source is read: 0 means the ServerCall
 * whose extra map and owner activity are used, and any other value means a ServerRequest.
 */
public final class SecureParamsRequest extends com.android.volley.toolbox.StringRequest {
    public final int mode;
    public final Object source;

    /**
     * mode must match the type of source, since getParams casts source according to mode.
     */
    public SecureParamsRequest(Object source, String url, com.android.volley.Response.Listener listener, com.android.volley.Response.ErrorListener errorListener, int mode) {
        super(Method.POST, url, listener, errorListener);
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final Map getParams() {
        switch (this.mode) {
            case 0:
                ServerCall holder = (ServerCall) this.source;
                HashMap values = (HashMap) holder.extra;
                HashMap params = new HashMap();
                JSONObject json = new JSONObject();
                try {
                    // Each stored value goes through decrypt before being put into the JSON; the
                    // whole object is encrypted again further down.
                    for (String key : (Set<String>) values.keySet()) {
                        json.put(key, AppUtils.decrypt((String) values.get(key)));
                    }
                    json.put("securityToken", com.fennotro.AppConfig.securityToken);
                    // The password is read from the owner activity's login_pref preferences and
                    // decrypted; with no saved password an empty string is sent.
                    SharedPreferences sharedPreferences = ((android.app.Activity) holder.owner).getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                    String password = "";
                    if (sharedPreferences.contains("password")) {
                        password = AppUtils.decrypt(sharedPreferences.getString("password", ""));
                    }
                    json.put("password", password);
                    json.put("customer_id", AppUtils.customerId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Both calls use toString on the same unchanged object, so the encrypted data and
                // the hash come from the same JSON text.
                String data = AppUtils.encrypt(json.toString());
                String hash = AppUtils.hashPassword(json.toString());
                params.put("data", data);
                params.put("hash", hash);
                return params;
            default:
                ServerRequest request = (ServerRequest) this.source;
                HashMap requestValues = (HashMap) request.params;
                HashMap requestParams = new HashMap();
                JSONObject requestJson = new JSONObject();
                try {
                    for (String key : (Set<String>) requestValues.keySet()) {
                        requestJson.put(key, AppUtils.decrypt((String) requestValues.get(key)));
                    }
                    requestJson.put("securityToken", com.fennotro.AppConfig.securityToken);
                    // request.url is compared with the login action to decide whether credentials
                    // are added.
                    String action = (String) request.url;
                    String value = "";
                    // the login call sends neither password nor customer id
                    if (!action.equals(ApiConstants.LOGIN_ACTION)) {
                        String customerId = AppUtils.customerId;
                        SharedPreferences sharedPreferences2 = ((Context) request.context).getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                        if (sharedPreferences2.contains("password")) {
                            value = AppUtils.decrypt(sharedPreferences2.getString("password", ""));
                        }
                        requestJson.put("password", value);
                        // For non-login actions, customer_id carries the signed-in customer's id. For
                        // the login action it stays the empty string.
                        value = customerId;
                    }
                    requestJson.put("customer_id", value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String requestData = AppUtils.encrypt(requestJson.toString());
                String requestHash = AppUtils.hashPassword(requestJson.toString());
                requestParams.put("data", requestData);
                requestParams.put("hash", requestHash);
                return requestParams;
        }
    }
}
