/*
 * Lets the user pick an operator from a list loaded from the server. The service id for the
 * request comes from one of two intent extras. onCreate installs an empty adapter first, sends the
 * request, and wires the search view. onResult fills the operators list and swaps in a new
 * adapter. When the reply holds exactly one operator, that row is clicked in code and the screen
 * closes, so the user never sees the list. If the intent has neither extra, no request is sent and
 * the list stays without an adapter.
 */
package com.fennotro.home;

import android.content.Intent;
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
import com.fennotro.data.SelectableItem;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOperator extends AppCompatActivity implements ResultCallback {

    public SelectionItem serviceStatus = null;
    public ArrayList<SelectableItem> operators;
    public ListView listView;
    public SearchView searchView;
    public Boolean isPostpaid = false;

    @Override
    public final void onResult(String result, boolean isError) {
        if (!isError) {
            try {
                // The list is rebuilt on each successful reply. A JSONException partway through
                // leaves the new partial list in the field but not on screen, because
                // showOperators is only reached after the loop completes.
                operators = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String operatorId = object.getString("operator_id");
                        String operatorName = object.getString("operator_name");
                        String icon = object.getString("icon");
                        SelectableItem selectableItem = new SelectableItem();
                        selectableItem.id = operatorId;
                        selectableItem.name = operatorName;
                        selectableItem.image = icon;
                        operators.add(selectableItem);
                    }
                    // This installs a fresh adapter, so the count checked below is the count from
                    // this reply.
                    showOperators(operators);
                    // A single operator is selected automatically
                    if (listView.getAdapter().getCount() == 1) {
                        // A row view is built for position 0 with no parent, and its click runs
                        // with no user action. finish() then closes this screen straight away.
                        listView.getAdapter().getView(0, null, null).performClick();
                        finish();
                    }
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void showOperators(ArrayList<SelectableItem> operatorList) {
        MultiTypeAdapter adapter = new MultiTypeAdapter(this, SelectOperator.this, LayoutRes.operator_view, operatorList, 3);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_select_operator);

        getSupportActionBar().setTitle(Strings.select_operator);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(IdRes.lvOperators);
        searchView = findViewById(IdRes.txtSearch);

        Intent intent = getIntent();
        // The ServiceStatus extra takes priority. Its id is sent, encrypted, as service_id. The
        // isPostpaid branch below is used only when that extra is absent.
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (SelectionItem) intent.getSerializableExtra("ServiceStatus");
            operators = new ArrayList<>();
            // An empty adapter is set first so the list has an adapter while the request is in
            // flight.
            showOperators(operators);

            HashMap<String, String> operatorData = new HashMap<>();
            operatorData.put("service_id", AppUtils.encrypt(serviceStatus.id));
            new ServerRequest(this, SelectOperator.this, ApiConstants.operatorsUrl, operatorData, this, true).send();
        } else if (intent.hasExtra("isPostpaid")) {
            isPostpaid = intent.getBooleanExtra("isPostpaid", false);
            operators = new ArrayList<>();
            showOperators(operators);

            HashMap<String, String> operatorData = new HashMap<>();
            // In postpaid mode the service_id is the fixed value "2" instead of one taken from the
            // intent.
            String id = 2 + "";
            operatorData.put("service_id", AppUtils.encrypt(id));
            new ServerRequest(this, SelectOperator.this, ApiConstants.operatorsUrl, operatorData, this, true).send();
        }

        searchView.setOnClickListener(new OpenClickListener(8, this));

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
