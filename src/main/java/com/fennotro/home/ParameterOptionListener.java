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
        try {
            TextView textView = ((View) ((EditText) holder.secondary).getParent())
                    .findViewById(IdRes.tvParameterID);
            String title = menuItem.getTitle().toString();
            JSONArray options = new JSONArray();
            try {
                // Malformed option data leaves the array empty, so no option matches and neither
                // view changes.
                options = new JSONArray(((ServiceParameter) holder.primary).options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            for (int i = 0; i < options.length(); i++) {
                JSONObject option = options.getJSONObject(i);
                // The menu title is compared with each option's value, not its name. The first
                // match sets the label to the name and the field to the value.
                if (title.equals(option.getString("value"))) {
                    textView.setText(option.getString("name"));
                    ((EditText) holder.secondary).setText(option.getString("value"));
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
