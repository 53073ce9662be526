/*
 * Lists past requests for one service type. onCreate reads the "ServiceStatus" extra, titles the
 * bar with its name and posts its encrypted id as service_type; ListReplyCallback receives the
 * reply and hands a list to onList. onList fills the ListView through MultiTypeAdapter and swaps
 * the loading animation for the list.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.Strings;
import com.fennotro.addmoney.MultiTypeAdapter;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ArrayListCallback;
import com.fennotro.data.ListReplyCallback;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServerRequest;

import java.util.ArrayList;
import java.util.HashMap;

public class ServiceHistory extends AppCompatActivity implements ArrayListCallback {

    public ListView historyList;
    public LottieAnimationView loadingAnimation;
    public SelectionItem serviceStatus;

    @Override
    public final void onList(ArrayList list) {
        MultiTypeAdapter adapter = new MultiTypeAdapter(this, ServiceHistory.this,
                LayoutRes.recent_recharge_view_1, list, 4);
        historyList.setAdapter(adapter);

        if (list.size() > 0) {
            loadingAnimation.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_service_history);

        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().show();

        historyList = findViewById(IdRes.listView);
        loadingAnimation = findViewById(IdRes.animationView);
        // The animation shows and the list hides until onList receives at least one item.
        loadingAnimation.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without the extra no request is sent, so the animation stays visible.
        if(intent.hasExtra("ServiceStatus")) {
            serviceStatus = (SelectionItem) intent.getSerializableExtra("ServiceStatus");
            this.getSupportActionBar().setTitle(getResources().getString(Strings.service_history, serviceStatus.name));

            HashMap<String, String> request = new HashMap<>();
            // The same request map is given to both ListReplyCallback and ServerRequest.
            request.put("service_type", AppUtils.encrypt(serviceStatus.id));

            ListReplyCallback historyCallback = new ListReplyCallback(ServiceHistory.this,
                    this, ServiceHistory.this, request);
            new ServerRequest(ServiceHistory.this, ServiceHistory.this,
                    ApiConstants.serviceHistoryUrl, request, historyCallback, false).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();

        return super.onSupportNavigateUp();
    }
}
