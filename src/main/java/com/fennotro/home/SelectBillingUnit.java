/*
 * Fetches a list of billing units from the server when the screen opens and shows them in a
 * ListView through a MultiTypeAdapter. onResult builds BillingUnit objects from the reply and
 * replaces both the billingUnits field and the list's adapter. The search view gets a click
 * listener and a query listener that are built with this activity.
 */
package com.fennotro.home;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.OpenClickListener;
import com.fennotro.Strings;
import com.fennotro.addmoney.MultiTypeAdapter;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBillingUnit extends AppCompatActivity implements ResultCallback {

    public ListView listView;
    public ArrayList<BillingUnit> billingUnits = new ArrayList<>();
    public SearchView searchView;

    @Override
    public final void onResult(String result, boolean isError) {
        if (!isError) {
            // The list is cleared on every successful reply, so a second reply replaces the units
            // rather than adding to them.
            billingUnits = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String unitCode = object.getString("bu");
                        String unitName = object.getString("name");
                        BillingUnit billingUnit = new BillingUnit();
                        // The server's "bu" code goes into the name field and its "name" text goes
                        // into description.
                        billingUnit.name = unitCode;
                        billingUnit.description = unitName;
                        billingUnits.add(billingUnit);
                    }
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs after the try block, even when the status is not "1" or parsing fails. In
            // those cases the list shows whatever was parsed: empty for a failed status, or the
            // entries read before the first bad entry.
            showBillingUnits(billingUnits);
        }
    }

    public final void showBillingUnits(ArrayList<BillingUnit> billingUnits) {
        MultiTypeAdapter adapter = new MultiTypeAdapter(this, SelectBillingUnit.this, LayoutRes.billing_unit_view, billingUnits, 2);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_select_billing_unit);

        getSupportActionBar().setTitle(Strings.select_billing_unit);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(IdRes.txtSearch);
        listView = findViewById(IdRes.lvBillingUnit);

        searchView.setOnClickListener(new OpenClickListener(7, this));

        // The request is sent before the query listener is attached. Both are set up inside
        // onCreate, before any reply can be delivered.
        new ServerRequest(this, SelectBillingUnit.this, ApiConstants.billingUnitsUrl, new HashMap<>(), this, true).send();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 1));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
