/*
 * Contact screen whose buttons dial, send email or open a WhatsApp send link, using support
 * details loaded from the server. onCreate requests the contact data with an empty parameter map,
 * and onResult fills the three public string fields. The click handlers read those fields at tap
 * time, so until a successful reply arrives they build their links from the initial values.
 */
package com.fennotro.profile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.data.ServerRequest;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactUs extends AppCompatActivity implements ResultCallback {
    /**
     * These fields are filled only by a successful onResult and are read each time a button is
     * tapped.
     */
    public String customerSupport = "", whatsappSupport = "", supportEmail = "";

    public void onCallClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // The number is prefixed with "+91" inside the tel: URI, so customer_support is used
            // without that prefix. ACTION_DIAL only opens the dialer and does not place the call.
            intent.setData(Uri.parse("tel:" + "+91" + customerSupport));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFeedbackClick(View view) {
        try {
            // This builds the same mailto intent as onEmailClick, and both open a chooser of apps
            // that handle it.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + supportEmail));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onWhatsappClick(View view) {
        try {
            // Here the prefix is "91" with no plus sign, joined to whatsappSupport in the phone
            // query parameter.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone="+ "91" + whatsappSupport));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEmailClick(View view) {
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + supportEmail));
            startActivity(Intent.createChooser(intent, ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onFAQClick(View view) {
        // Opens the FAQ screen, which is built from string resources and needs no server data.
        Intent intent = new Intent(this, FAQ.class);
        startActivity(intent);
    }

    public void onRateUsClick(View view) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.app")));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResult(String result, boolean isError) {
        // Only results with isError false are handled.
        if (!isError) {
            try {
                JSONObject jObject = new JSONObject(result);
                String status = jObject.getString("status");
                // Only status "1" counts as success. Any other status shows the reply's message as
                // a toast and leaves the fields unchanged.
                if (status.equals("1")) {
                    JSONObject json = jObject.getJSONObject("data");
                    customerSupport += json.getString("customer_support");
                    whatsappSupport = json.getString("whatsapp_support");
                    supportEmail = json.getString("support_email");
                } else {
                    String message = jObject.getString("message");
                    AppUtils.showToast(ContactUs.this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_contact_us);
        getSupportActionBar().setTitle(Strings.contact_us);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        HashMap<String, String> data = new HashMap<>();
        new ServerRequest(this, ContactUs.this, ApiConstants.CONTACT_US_URL, data, this, true).send();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
