package com.fennotro.home;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.fennotro.ActionClickListener;
import com.fennotro.IdRes;
import com.fennotro.data.ServiceParameter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles a choice from a parameter's option menu. The holder's primary must be a ServiceParameter
 * and secondary the row's EditText, or the cast throws and is caught.
 */
public final class ParameterOptionListener implements PopupMenu.OnMenuItemClickListener {
    public final ActionClickListener holder;

    public ParameterOptionListener(ActionClickListener listener) {
        this.holder = listener;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        ActionClickListener actionClickListener = this.holder;
        try {
            TextView textView = (TextView) ((View) ((EditText) actionClickListener.secondary).getParent())
                    .findViewById(IdRes.tvParameterID);
            String charSequence = menuItem.getTitle().toString();
            JSONArray jSONArray = new JSONArray();
            try {
                // Malformed option data leaves the array empty, so no option matches and neither
                // view changes.
                jSONArray = new JSONArray(((ServiceParameter) actionClickListener.primary).options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                // The menu title is compared with each option's value, not its name. The first
                // match sets the label to the name and the field to the value.
                if (charSequence.equals(jSONObject.getString("value"))) {
                    textView.setText(jSONObject.getString("name"));
                    ((EditText) actionClickListener.secondary).setText(jSONObject.getString("value"));
                    return false;
                }
            }
            // Always returns false, so the click is never reported as consumed.
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }
}
