/*
 * Stands in for firebase-config's FirebaseRemoteConfig, which fronts Google's Remote Config servers.
 * Values come from the active config, else from the in-app defaults (setDefaultsAsync with an XML
 * defaults map). publish(key, value) plays the console: fetchAndActivate fetches what was published
 * (failing with an IOException cause when the device has no network) and activates it, honouring the
 * minimum fetch interval. One instance per FirebaseApp.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public final class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final FirebaseApp app;
    private final Map<String, String> defaults = new HashMap<>(), published = new HashMap<>();
    private Map<String, String> fetched = new HashMap<>(), active = new HashMap<>();
    private long minimumFetchIntervalInSeconds = new FirebaseRemoteConfigSettings.Builder().build().minimumFetchIntervalInSeconds;
    private long lastFetchMillis;

    private FirebaseRemoteConfig(FirebaseApp app) {
        this.app = app;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseRemoteConfig(app);
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        minimumFetchIntervalInSeconds = settings.minimumFetchIntervalInSeconds;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try (XmlResourceParser parser = app.getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(parser.getName()) && key != null && value != null) {
                        values.put(key, value);
                        key = value = null;
                    }
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    public synchronized boolean getBoolean(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value != null && Arrays.asList("1", "true", "t", "yes", "y", "on").contains(value.trim().toLowerCase());
    }

    public synchronized Task<Boolean> fetchAndActivate() {
        long now = System.currentTimeMillis();
        if (lastFetchMillis == 0 || now - lastFetchMillis >= minimumFetchIntervalInSeconds * 1000L) {
            NetworkInfo network = ((ConnectivityManager) app.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (network == null || !network.isConnected()) {
                // The real library fails here with its client-side subclass of this exception;
                // this stub uses the base class, with the same message and an IOException cause.
                return Tasks.forException(new FirebaseRemoteConfigException("The client had an error while calling the backend!",
                        new IOException("No network connection")));
            }
            fetched = new HashMap<>(published);
            lastFetchMillis = now;
        }
        // The result is true only when the fetched values differ from the active ones, whereas the
        // real library reports true whenever a newer fetch is activated, even if its values are
        // unchanged.
        boolean changed = !fetched.equals(active);
        active = new HashMap<>(fetched);
        return Tasks.forResult(changed);
    }

    /** The console side: the value the next fetch brings. */
    public synchronized void publish(String key, String value) {
        published.put(key, value);
    }
}
