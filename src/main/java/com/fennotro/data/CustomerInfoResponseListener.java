/*
 * Handles the customer-details API reply. When the reply is not a server error and its status is
 * "1", it copies fields from the "data" object into a new CustomerDetails, stores that in
 * AppUtils.userSession and calls the listener's onReady. Any other status shows the reply's
 * message as a toast. The class also sends a public IP lookup through a Volley queue obtained from
 * AppTaskHandler. Both constructors store the same three references and differ only in the
 * listener type they accept.
 */
package com.fennotro.data;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import com.fennotro.NetworkFailureListener;

public final class CustomerInfoResponseListener implements ResultCallback {
    public final AppCompatActivity context;
    /**
     * Holds the listener given to either constructor; onResult casts it back to DataReadyListener
     * before calling onReady.
     */
    public final AppCompatActivity callback;
    public final AppCompatActivity activity;

    public CustomerInfoResponseListener(AppCompatActivity context, AppCompatActivity activity, final DataReadyListener callback) {
        this.context = context;
        this.callback = (AppCompatActivity) callback;
        this.activity = activity;
    }

    public CustomerInfoResponseListener(AppCompatActivity context, AppCompatActivity activity, final PublicIpListener callback) {
        this.context = context;
        this.callback = (AppCompatActivity) callback;
        this.activity = activity;
    }

    @Override
    public void onResult(String response, boolean isServerError) {
        // A server error leaves the session untouched, calls no listener and shows nothing.
        if (!isServerError) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Status is compared as the text "1", and any other value takes the toast branch.
                // A missing status or data key throws JSONException, which the catch below only
                // prints.
                if (jsonObject.getString("status").equals("1")) {
                    JSONObject jsonObj = jsonObject.getJSONObject("data");

                    CustomerDetails customerDetails = new CustomerDetails();

                    // getString throws on a missing key, so one absent required field ends parsing
                    // before userSession is set or onReady runs.
                    String customer_display_id = jsonObj.getString("customer_display_id");
                    customerDetails.customerType = jsonObj.getString("customer_type");
                    customerDetails.firstName = jsonObj.getString("first_name");
                    customerDetails.lastName = jsonObj.getString("last_name");
                    customerDetails.email = jsonObj.getString("email");

                    String dob = "";
                    // A bad date or a missing date_of_birth key is caught here rather than by the
                    // outer catch, so dob stays "" and the rest of the reply still loads. For
                    // example, "1990-05-21" becomes "21/05/1990".
                    try {
                        Date date_of_birth = new SimpleDateFormat("yyyy-MM-dd").parse(jsonObj.getString("date_of_birth"));
                        dob = new SimpleDateFormat("dd/MM/yyyy").format(date_of_birth);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    customerDetails.mobile = jsonObj.getString("mobile");
                    customerDetails.pin = jsonObj.getString("pin");
                    String aadhaar_number = "";
                    String aadhaar_file = "";
                    String aadhaar_back_file = "";
                    String pan_number = "";
                    String pan_file = "";
                    String address = jsonObj.getString("address");
                    String village = jsonObj.getString("village");
                    String taluka = jsonObj.getString("taluka");
                    String district = jsonObj.getString("district");
                    customerDetails.pincode = jsonObj.getString("pincode");
                    String state = jsonObj.getString("state");
                    String business_name = jsonObj.getString("business_name");
                    String gst_number = jsonObj.getString("gst_number");
                    String kyc_status = jsonObj.getString("kyc_status");
                    String ekyc_status = "";
                    String ekyc_name = "";
                    String middle_name = "";
                    String icici_qr = "";
                    String kyc_alert = "";
                    String fk_ekyc = "";

                    // Optional keys are read only when present. Android's org.json returns a JSON
                    // null as the text "null", so the second check keeps the "" default in that
                    // case as well.
                    if (jsonObj.has("aadhaar_number") && !jsonObj.getString("aadhaar_number").equals("null")) {
                        aadhaar_number = jsonObj.getString("aadhaar_number");
                    }
                    if (jsonObj.has("pan_number") && !jsonObj.getString("pan_number").equals("null")) {
                        pan_number = jsonObj.getString("pan_number");
                    }
                    if (jsonObj.has("kyc_check") && !jsonObj.getString("kyc_check").equals("null")) {
                        customerDetails.kycCheck = jsonObj.getString("kyc_check");
                    }

                    // These four keys are required: unlike the optional keys above, a missing one
                    // throws and ends parsing.
                    aadhaar_file = jsonObj.getString("aadhaar_file");
                    pan_file = jsonObj.getString("pan_file");
                    customerDetails.photoFile = jsonObj.getString("photo_file");
                    aadhaar_back_file = jsonObj.getString("aadhaar_back_file");

                    if (jsonObj.has("ekyc_status") && !jsonObj.getString("ekyc_status").equals("null")) {
                        ekyc_status = jsonObj.getString("ekyc_status");
                    }

                    // aadhaar_name, icici_qr and kyc_alert skip the "null" check, so a JSON null
                    // in any of them yields the text "null".
                    if (jsonObj.has("aadhaar_name")) {
                        ekyc_name = jsonObj.getString("aadhaar_name");
                    }

                    if (jsonObj.has("middle_name") && !jsonObj.getString("middle_name").equals("null")) {
                        middle_name = jsonObj.getString("middle_name");
                    }

                    if (jsonObj.has("icici_qr")) {
                        icici_qr = jsonObj.getString("icici_qr");
                    }

                    if (jsonObj.has("kyc_alert")) {
                        kyc_alert = jsonObj.getString("kyc_alert");
                    }

                    if (jsonObj.has("fk_ekyc") && !jsonObj.getString("fk_ekyc").equals("null")) {
                        fk_ekyc = jsonObj.getString("fk_ekyc");
                    }
                    // The session is stored before onReady so that the listener reads the new
                    // details.
                    AppUtils.userSession = customerDetails;
                    ((DataReadyListener)callback).onReady();
                } else {
                    String message = jsonObject.getString("message");
                    // The toast uses the server's message key; if that key is missing, the
                    // JSONException is only printed and no toast appears.
                    AppUtils.showToast(context, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Queues one request to the public IP lookup (ApiConstants.PUBLIC_IP_URL); the trimmed address
     * goes to the callback's PublicIpListener.onPublicIp, a failure to the error listener built with this.
     */
    public void fetchPublicIp() {
        // The queue is obtained through the application context rather than through the activity
        // itself.
        com.android.volley.RequestQueue requestQueue = AppTaskHandler.getInstance(context.getApplicationContext()).buildRequestQueue();

        String ipLookupUrl = ApiConstants.PUBLIC_IP_URL;

        com.android.volley.Request stringRequest = new com.android.volley.toolbox.StringRequest(com.android.volley.Request.Method.GET, ipLookupUrl, new com.airbnb.lottie.network.e(29, this), new NetworkFailureListener(28, this));

        // Caching is off, so every call reaches the lookup service. The policy gives one attempt
        // with a 60-second timeout, zero retries and a backoff multiplier of 1.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(60000, 0, 1f));
        requestQueue.add(stringRequest);
    }
}
