/*
 * Routes link taps in AboutUs by comparing each URL's host with the website_url string resource.
 */
package com.fennotro.profile;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fennotro.Strings;

public final class ExternalLinkWebViewClient extends WebViewClient {
    public final AboutUs activity;

    public ExternalLinkWebViewClient(AboutUs activity) {
        this.activity = activity;
    }

    // Links to the app's own website stay in the WebView; all others open externally.
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the page itself.
        if (this.activity.getResources().getString(Strings.website_url).equals(Uri.parse(url).getHost())) {
            return false;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true stops the WebView from loading the URL, even when no app could open it.
        return true;
    }
}
