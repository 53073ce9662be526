/*
 * Shows an HTML paragraph fetched from the server in a WebView. onCreate sets up the action bar
 * and the WebView, then sends a request with an empty parameter map and this activity as its
 * ResultCallback. onResult parses the JSON reply and loads the data.paraghraph string into the
 * shared webView field, or toasts the server's message. Back presses step through the WebView's
 * history before they leave the screen.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.data.ServerRequest;

import java.util.HashMap;

import org.json.JSONObject;

public class AboutUs extends AppCompatActivity implements ResultCallback {
    public WebView webView;

    @Override
    public void onResult(String result, boolean isError) {
        // Only results with isError false are handled. Any others are ignored.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    JSONObject jData = jsonObject.getJSONObject("data");
                    String paragraph = jData.getString("paraghraph");
                    // The HTML string is loaded directly as page content, so links tapped inside
                    // it go through ExternalLinkWebViewClient.
                    webView.loadData(paragraph, "text/html", "UTF-8");
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(AboutUs.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_about_us);

        getSupportActionBar().setTitle(Strings.about_us);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        webView = findViewById(IdRes.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // The client is installed before any content is loaded, so the first tapped link is
        // already routed by host.
        webView.setWebViewClient(new ExternalLinkWebViewClient(this));

        HashMap<String, String> data = new HashMap<>();
        new ServerRequest(this, AboutUs.this, ApiConstants.ABOUT_US_URL, data, this, true).send();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if event was triggered for the Back button press action.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
