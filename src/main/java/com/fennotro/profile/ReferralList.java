/*
 * Lists the users referred by the current user. onCreate binds the ListView and requests the list
 * with an empty parameter map. onResult turns each element of the data array into a map of five
 * string fields and gives the list to a MultiTypeAdapter with the referral_list_view row layout.
 */
package com.fennotro.profile;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.addmoney.MultiTypeAdapter;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.data.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReferralList extends AppCompatActivity implements ResultCallback {

    /**
     * Bound in onCreate and used only when a non-error reply arrives.
     */
    public ListView referralListView;

    @Override
    public void onResult(String result, boolean isError) {
        if (!isError) {
            // The list is created outside the try, so the adapter below is still set when parsing
            // fails or the status is not "1". It then shows whatever rows were added, which is
            // none in the non-"1" case.
            ArrayList<HashMap<String, String>> referrals = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                String status = jsonObject.getString("status");
                if (status.equals("1")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // getString throws on any missing key, which stops the loop, and rows
                        // added earlier stay in the list.
                        JSONObject jData = jsonArray.getJSONObject(i);
                        String firstName = jData.getString("first_name");
                        String lastName = jData.getString("last_name");
                        String mobile = jData.getString("mobile");
                        String photoFile = jData.getString("photo_file");
                        String registrationDate = jData.getString("registration_date");

                        // The map keys repeat the JSON key names, with one map per referral row.
                        HashMap<String, String> map = new HashMap<>();
                        map.put("first_name", firstName);
                        map.put("last_name", lastName);
                        map.put("mobile", mobile);
                        map.put("photo_file", photoFile);
                        map.put("registration_date", registrationDate);
                        referrals.add(map);

                    }
                } else {
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(ReferralList.this, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This runs for every non-error reply and replaces any previous adapter. On an error
            // reply the ListView keeps whatever adapter it already had.
            MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(ReferralList.this, ReferralList.this, LayoutRes.referral_list_view, referrals, 5);
            referralListView.setAdapter(multiTypeAdapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_referral_list);

        getSupportActionBar().setTitle(Strings.referral_list);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        referralListView = findViewById(IdRes.listView);

        HashMap<String, String> data = new HashMap<>();
        new ServerRequest(this, ReferralList.this, ApiConstants.REFERRAL_LIST_URL, data, this, true).send();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
