/*
 * Turns a list-call reply into plain Java collections. onResult parses the JSON, and on status "1"
 * copies each object of the "data" array into a HashMap keyed by its field names, then hands the
 * whole list to the callback in one onList call. Any other status shows the server's message as a
 * toast.
 */
package com.fennotro.data;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The reply callback of a list call: a reply with status "1" hands its "data" array to the callback
 * as an ArrayList of HashMap<String, String>, one per row. Any other status shows the server message.
 */
public final class ListReplyCallback implements ResultCallback {
    public final Context context;
    public final Activity activity;
    public final ArrayListCallback callback;
    public final HashMap params;

    public ListReplyCallback(Context context, Activity activity, ArrayListCallback callback, HashMap params) {
        this.context = context;
        this.activity = activity;
        this.callback = callback;
        this.params = params;
    }

    @Override
    public void onResult(String response, boolean error) {
        // On a transport error onList is never called, so the caller gets neither a list nor an
        // empty one.
        if (error) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("status").equals("1")) {
                JSONArray data = json.getJSONArray("data");
                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                for (int index = 0; index < data.length(); index++) {
                    JSONObject row = data.getJSONObject(index);
                    HashMap<String, String> map = new HashMap<>();
                    for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        // Android's org.json getString turns non-string values into text, e.g.
                        // {"id":5} gives "id" -> "5".
                        map.put(key, row.getString(key));
                    }
                    list.add(map);
                }
                // An empty "data" array still reaches onList, as an empty list.
                callback.onList(list);
            } else {
                AppUtils.showToast(context, json.getString("message"));
            }
        } catch (JSONException e) {
            // A missing "status", "data" or "message" key or unparsable text ends here, so neither
            // the callback nor the user hears anything.
            e.printStackTrace();
        }
    }
}
