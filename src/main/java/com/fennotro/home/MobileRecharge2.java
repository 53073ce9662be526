/*
 * Shows the recharge plans the server offers for one mobile number, operator and circle, grouped
 * into categories the user picks with chips. onCreate reads seven extras, displays them, and sends
 * the encrypted operator, circle and number to the plans endpoint with this activity as the result
 * callback. onResult flattens the reply into the plans list, tags each plan with its category, and
 * builds one chip per category. filterPlansByChip lists only the plans whose key matches the
 * checked chip. A successful result for request code 1234 is passed back to this screen's caller,
 * and this screen then closes.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.R;
import com.fennotro.addmoney.MultiTypeAdapter;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MobilePlanDetails;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileRecharge2 extends AppCompatActivity implements ResultCallback {

    public TextView circleText, mobileNumberText, operatorText;
    public ImageView operatorImage;
    public SearchView searchView;
    public ListView plansList;
    public ChipGroup chipGroup;
    public SelectionItem serviceStatus;

    public String operatorId = "", circleId = "", imageUrl = "";
    /**
     * onCreate sets requestState to loadingState just before the plans request is sent, and
     * onResult ignores replies unless the two are equal; nothing in this class resets it
     * afterwards.
     */
    public Integer requestState = 0;
    public final Integer loadingState = 1;

    /**
     * Holds every plan from the last reply, each tagged with its category key; each accepted reply
     * replaces the whole list.
     */
    public ArrayList<MobilePlanDetails> plans;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge2);
        getSupportActionBar().setTitle(R.string.browse_plans);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        operatorImage = findViewById(R.id.ivOperator);
        circleText = findViewById(R.id.tvCircle);
        mobileNumberText = findViewById(R.id.tvMobileNumber);
        operatorText = findViewById(R.id.tvOperator);
        searchView = findViewById(R.id.txtSearch);
        plansList = findViewById(R.id.lvPlans);
        chipGroup = findViewById(R.id.chip_group);

        Intent intent = getIntent();
        // All seven extras must be present; if any is missing, nothing is displayed and no request
        // is sent, but the search and chip listeners below are still attached.
        if(intent.hasExtra("ServiceStatus") && intent.hasExtra("mobile_number") && intent.hasExtra("operator_id") && intent.hasExtra("operator") && intent.hasExtra("circle_id") && intent.hasExtra("circle") && intent.hasExtra("image")) {
            serviceStatus = (SelectionItem) getIntent().getSerializableExtra("ServiceStatus");

            mobileNumberText.setText(intent.getStringExtra("mobile_number"));

            operatorId = intent.getStringExtra("operator_id");
            operatorText.setText(intent.getStringExtra("operator"));

            circleId = intent.getStringExtra("circle_id");
            circleText.setText(intent.getStringExtra("circle"));

            imageUrl = intent.getStringExtra("image");
            // The image extra is a path that is appended to the image base URL.
            AppUtils.loadImage(this, operatorImage, ApiConstants.imageBaseUrl + imageUrl);

            HashMap<String, String> params = new HashMap<>();
            params.put("operator", AppUtils.encrypt(operatorId));
            params.put("circle", AppUtils.encrypt(circleId));
            // The number is read back from the view after setText and trimmed, so the server gets
            // the value the screen shows.
            params.put("number", AppUtils.encrypt(mobileNumberText.getText().toString().trim()));

            // Must be set before send so that onResult accepts the reply.
            requestState = loadingState;
            ServerRequest request = new ServerRequest(this, this, ApiConstants.plansUrl, params, this, Boolean.TRUE);
            request.send();
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 0));
        chipGroup.setOnCheckedChangeListener(new PlanChipListener(this));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResult(String result, boolean isError) {
        // Error replies, and replies that arrive while requestState is not loadingState, are
        // dropped, and the current chips and plans stay as they are.
        if(!isError && requestState.compareTo(loadingState) == 0) {
            plans = new ArrayList<>();
            ArrayList<String> keys = new ArrayList<>();

            try {
                JSONObject jsonObject=new JSONObject(result);

                String status = jsonObject.getString("status");
                if(status.equals("1")) {
                    JSONObject records = jsonObject.getJSONObject("records");
                    // Category names are collected first, and the contains check keeps each name
                    // once, so each chip id later equals the name's index in keys.
                    Iterator<String> iterator = records.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        if (!keys.contains(key)) {
                            keys.add(key);
                        }
                    }
                    // Each category maps to an array of plans, and each plan's rs, desc and
                    // validity become one MobilePlanDetails tagged with that category. Example:
                    // records {Data:[a,b], Talktime:[c]} yields three plans with keys Data, Data
                    // and Talktime.
                    for(int i=0; i<keys.size(); i++) {
                        String key = keys.get(i);
                        JSONArray planArray = records.getJSONArray(key);
                        for (int i2=0; i2<planArray.length(); i2++) {
                            JSONObject planObject = planArray.getJSONObject(i2);
                            String rechargeAmount = planObject.getString("rs");
                            String description = planObject.getString("desc");
                            String validity = planObject.getString("validity");

                            MobilePlanDetails details = new MobilePlanDetails();
                            details.description = description;
                            details.rechargeAmount = rechargeAmount;
                            details.validity = validity;
                            details.key = key;

                            plans.add(details);
                        }
                    }
                } else {
                    // For any status other than 1 the server message is shown; keys stays empty,
                    // so the chip step below only clears the group.
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                // A parse error keeps the keys and plans read before it, and chips are still built
                // from those keys.
                e.printStackTrace();
            }

            // One chip per plan category
            chipGroup.removeAllViews();
            for(int i=0; i<keys.size(); i++) {
                Chip chip = (Chip) LayoutInflater.from(this).inflate(R.layout.chip_view, null);
                chip.setText(keys.get(i));
                // Ids run from 0 to n-1 and match the index in keys, so the checked id identifies
                // its category.
                chip.setId(i);
                chipGroup.addView(chip);
            }
            // Checking the first chip ensures a category is selected whenever the reply had at
            // least one.
            if(keys.size() > 0) {
                Chip firstChip = (Chip) chipGroup.getChildAt(0);
                firstChip.setChecked(true);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK result with data for code 1234 is forwarded; any other result leaves
        // this screen open.
        if (requestCode == 1234) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // The result Intent carries the same five keys that MobileRechargeActivity
                    // reads when its request 1234 returns; only these extras matter to the
                    // receiver.
                    Intent returnIntent = new Intent(this, MobileRechargeActivity.class);

                    returnIntent.putExtra("Response", data.getStringExtra("Response"));
                    returnIntent.putExtra("Amount", data.getStringExtra("Amount"));
                    returnIntent.putExtra("Number", data.getStringExtra("Number"));
                    returnIntent.putExtra("Operator", data.getStringExtra("Operator"));
                    returnIntent.putExtra("Image", data.getStringExtra("Image"));

                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
            }
        }
    }

    // Shows only the plans of the category of the checked chip
    public static void filterPlansByChip(MobileRecharge2 recharge, ArrayList<MobilePlanDetails> plans) {
        ArrayList<MobilePlanDetails> filteredPlans = new ArrayList<>();

        // Expects a chip to be checked: the checked id is looked up inside the group, and the
        // chip's text is used as the category key.
        Chip chip = recharge.chipGroup.findViewById(recharge.chipGroup.getCheckedChipId());
        String key = chip.getText().toString();

        // A plan is kept only when its key equals the chip text exactly; if none match, the list
        // shows no rows.
        for (MobilePlanDetails s : plans) {
            if (s.key.equals(key)) {
                filteredPlans.add(s);
            }
        }
        // Each call sets a new adapter, which replaces the shown list instead of updating it.
        MultiTypeAdapter adapter = new MultiTypeAdapter(recharge, recharge, R.layout.plan_view, filteredPlans, 1);
        recharge.plansList.setAdapter(adapter);
    }
}
