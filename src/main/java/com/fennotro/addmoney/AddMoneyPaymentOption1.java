/*
 * Shows the payment operators for an add-money service and fills in each operator's remark and
 * amount limits as they arrive. onCreate sets up an empty list bound to a MultiTypeAdapter of view
 * type 0. When a ServiceStatus extra is present, it also requests that service's operators.
 * onResult turns the reply into one map per operator, swaps them into the adapter's list and sends
 * one OperatorStatusRequest per operator. onKycResult then updates the matching map. A tap on a
 * row is handled by OptionClickListener action 0, which reads the stored amount and the row's map.
 */
package com.fennotro.addmoney;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.KycCallback;
import com.fennotro.data.OperatorStatusRequest;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddMoneyPaymentOption1 extends AppCompatActivity implements ResultCallback, KycCallback {

    public ListView operatorListView;
    public SelectionItem serviceStatus;
    public RelativeLayout emptyView;
    /**
     * Holds one HashMap per operator with keys operator_id, operator_name, operator_image,
     * operator_remark, min_amount and max_amount. After the first reply it is a different list
     * from adapter.items, but both lists hold the same map objects.
     */
    public ArrayList operatorList;
    public MultiTypeAdapter adapter;
    /**
     * Amount passed in by the caller; it stays empty when the Amount extra is absent and is
     * forwarded unchanged to the payment screen.
     */
    public String amount = "";

    @Override
    public void onResult(String result, boolean isError) {
        // Only results with isError false are parsed. A failed request is ignored.
        if (!isError) {
            try {
                // Starts a fresh list on every reply, so a repeated reply replaces the operators
                // rather than appending to them.
                operatorList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                // A status other than "1" shows the server's message as a toast and leaves the
                // displayed rows as they were.
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String operator_id = object.getString("operator_id");
                        String operator_name = object.getString("operator_name");
                        String operator_image = object.getString("icon");

                        HashMap<String, String> map = new HashMap<>();
                        map.put("operator_id", operator_id);
                        map.put("operator_name", operator_name);
                        map.put("operator_image", operator_image);
                        // Remark and limits start as placeholders until the per-operator reply
                        // fills them, so a row tapped before then carries 0.00 limits and an empty
                        // remark.
                        map.put("operator_remark", "");
                        map.put("min_amount", "0.00");
                        map.put("max_amount", "0.00");
                        operatorList.add(map);
                    }
                    // adapter.items is the list handed to the adapter in onCreate, so it is
                    // cleared and refilled in place rather than replaced; notifyDataSetChanged
                    // then redraws the rows.
                    ArrayList items = adapter.items;
                    items.clear();
                    items.addAll(operatorList);
                    adapter.notifyDataSetChanged();

                    // Request remark and amount limits for every operator
                    for (int i = 0; i < operatorList.size(); i++) {
                        HashMap<String, String> map = (HashMap<String, String>) operatorList.get(i);
                        HashMap<String, String> params = new HashMap<>();
                        // The id is sent encrypted, but the plain id stays in the map, and
                        // onKycResult compares its id argument against that plain stored value.
                        params.put("operator_id", AppUtils.encrypt(map.get("operator_id")));
                        new OperatorStatusRequest(AddMoneyPaymentOption1.this, AddMoneyPaymentOption1.this, ApiConstants.operatorDetailsUrl, params, AddMoneyPaymentOption1.this, false).send();
                    }
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(AddMoneyPaymentOption1.this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onKycResult(Boolean status, String id, String message, String min_amount, String max_amount) {
        try {
            // Finds the first operator whose id equals the returned id, writes the remark and
            // limits into that map and refreshes the adapter. An id that matches no operator
            // changes nothing, and any exception is only logged.
            for (int i = 0; i < operatorList.size(); i++) {
                HashMap<String, String> map = (HashMap<String, String>) operatorList.get(i);
                if (map.get("operator_id").equals(id)) {
                    map.put("operator_remark", message);
                    map.put("min_amount", min_amount);
                    map.put("max_amount", max_amount);
                    operatorList.set(i, map);
                    ArrayList items = adapter.items;
                    items.clear();
                    items.addAll(operatorList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_add_money_payment_option1);

        getSupportActionBar().setTitle(Strings.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorListView = findViewById(IdRes.lvPaymentOptions);
        emptyView = findViewById(IdRes.empty_view);

        operatorList = new ArrayList<>();
        // Passes this activity as both host and context, with view type 0, which selects the
        // operator row case in MultiTypeAdapter; the adapter keeps this exact list as its items.
        adapter = new MultiTypeAdapter(AddMoneyPaymentOption1.this, AddMoneyPaymentOption1.this, LayoutRes.payment_option_view_1, operatorList, 0);
        operatorListView.setAdapter(adapter);
        operatorListView.setEmptyView(emptyView);

        Intent intent = getIntent();
        // Without the ServiceStatus extra no request is made and the list stays empty, so the
        // empty view set above is shown.
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (SelectionItem) intent.getSerializableExtra("ServiceStatus");
            HashMap<String, String> map = new HashMap<>();
            map.put("service_id", AppUtils.encrypt(serviceStatus.id));
            new ServerRequest(AddMoneyPaymentOption1.this, AddMoneyPaymentOption1.this, ApiConstants.serviceDetailsUrl, map, AddMoneyPaymentOption1.this, true).send();
        }
        if (intent.hasExtra("Amount"))
            amount = intent.getStringExtra("Amount");
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
