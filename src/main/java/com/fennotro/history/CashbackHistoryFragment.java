/*
 * Shows a paged list of transaction history rows filtered by txn_type 2, sending txn_type where
 * the sibling fragments send service_type. onCreateView requests the total count, and onResult
 * saves it and calls requestHistory for the first page. Each later list reply becomes Transaction
 * rows added to one ListSection. requestState decides how each reply is read, and offset, the
 * number of rows held, is both sent to the server and checked against totalCount to close paging
 * through HistoryPager.
 */
package com.fennotro.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fennotro.IdRes;
import com.fennotro.LayoutRes;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerRequest;
import com.fennotro.data.Transaction;
import com.fennotro.data.TransactionAdapter;
import com.fennotro.views.EmptyRecyclerView;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashbackHistoryFragment extends Fragment implements ResultCallback {
    public LottieAnimationView loadingAnimation;
    public EmptyRecyclerView historyList;
    /**
     * The initial 0 matches neither STATE_COUNT nor STATE_LIST, so replies that arrive before
     * onCreateView runs are ignored.
     */
    public Integer requestState = 0;
    public final Integer STATE_COUNT = 1;
    public final Integer STATE_LIST = 2;
    /**
     * offset counts the rows already held and doubles as the paging cursor. totalCount holds the
     * server's total, which is 0 after a failed or unparseable count.
     */
    public int offset = 0, totalCount = 0;
    public HistoryPager paginator;
    public mva2.adapter.MultiViewAdapter mergedAdapter;

    public mva2.adapter.ListSection<Transaction> itemAdapter = new mva2.adapter.ListSection<>();


    @Override
    public final void onResult(String response, boolean isError) {
        // Error results change nothing, so the animation stays visible and no list request
        // follows.
        if (!isError) {
            if (requestState.compareTo(STATE_COUNT) == 0) {
                int count = 0;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        String strcount = jsonObject.getString("count");
                        try {
                            // A count string that does not parse, such as "abc", is treated as 0.
                            count = Integer.parseInt(strcount);
                        } catch (Exception e) {
                            count = 0;
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(requireContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                totalCount = count;
                // The first page is requested whatever the count. This call switches requestState,
                // so the following reply is parsed as a list.
                requestHistory();
                // The list becomes visible before any rows arrive. A count of 0 leaves the
                // animation showing.
                if(totalCount > 0) {
                    loadingAnimation.setVisibility(View.GONE);
                    historyList.setVisibility(View.VISIBLE);
                }
            } else if (requestState.compareTo(STATE_LIST) == 0) {
                ArrayList<Transaction> transactions = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject historyObject = jsonArray.getJSONObject(i);
                            // A missing field makes getString throw JSONException, which stops the
                            // loop. Rows built before that point are still kept.
                            String createdAt = historyObject.getString("created_at");
                            String txnId = historyObject.getString("txn_id");
                            BigDecimal creditAmount = BigDecimal.ZERO, debitAmount = BigDecimal.ZERO;
                            // A missing or malformed credit or debit value keeps BigDecimal.ZERO,
                            // so the row is kept with a zero amount.
                            try {
                                creditAmount = new BigDecimal(historyObject.getString("credit_amount"));
                            } catch (Exception e) {}

                            try {
                                debitAmount = new BigDecimal(historyObject.getString("debit_amount"));
                            } catch (Exception e) {}

                            // If created_at cannot be parsed, the current time is displayed
                            // instead.
                            Date date = new Date();
                            try {
                                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                date = sfd.parse(createdAt);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Outputs day/month/year with a 12-hour clock and AM/PM, using the
                            // default locale.
                            SimpleDateFormat sfd = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                            createdAt = sfd.format(date);

                            transactions.add(new Transaction(txnId, createdAt, creditAmount, debitAmount));
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(requireContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // With no rows held, the adapter, layout manager, section, pager and observer are
                // all created fresh, and later pages just append. An empty first page keeps offset
                // at 0, so the next reply rebuilds again.
                if(offset==0){
                    mergedAdapter = new mva2.adapter.MultiViewAdapter();
                    historyList.setAdapter(mergedAdapter);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
                    historyList.setHasFixedSize(true);
                    historyList.setLayoutManager(layoutManager);
                    // Any section from an earlier build is replaced along with its rows.
                    itemAdapter = new mva2.adapter.ListSection<>();
                    itemAdapter.addAll(transactions);
                    TransactionAdapter adapter = new TransactionAdapter(requireContext(), LayoutRes.history_view);
                    mergedAdapter.registerItemBinders(adapter);
                    mergedAdapter.addSection(itemAdapter);
                    // 1 is passed as the pager's viewType. The pager needs the adapter section to
                    // exist before it is attached.
                    paginator = new HistoryPager(this, historyList, LayoutRes.item_loading, 1);
                    mergedAdapter.setInfiniteLoadingHelper(paginator);
                    mergedAdapter.registerAdapterDataObserver(new HistoryEmptyViewObserver(3,this));
                } else {
                    itemAdapter.addAll(transactions);
                    // Resets the pager's loading flag ahead of the refresh.
                    paginator.markCurrentPageLoaded();
                    mergedAdapter.notifyDataSetChanged();
                }
                // offset is recomputed from the section size rather than added to. Example: with
                // totalCount 25 and pages of 10, 10 and 5, offset goes 10, then 20, then 25, and
                // at 25 the footer is hidden.
                offset = itemAdapter.getData().size();
                // Paging closes only on an exact match. Zero rows against a total of 0 also closes
                // it at once.
                if(offset==totalCount){
                    paginator.markAllPagesLoaded();
                }
            }
        }
    }
    public final void requestHistory() {
        // Set before sending so the reply is treated as a list page.
        requestState = STATE_LIST;
        HashMap<String, String> params = new HashMap<>();
        // Sends the current row count as offset, and both values are passed through
        // AppUtils.encrypt.
        params.put("offset", AppUtils.encrypt(String.valueOf(offset)));
        params.put("txn_type", AppUtils.encrypt(String.valueOf(2)));
        new ServerRequest(requireContext(), requireActivity(), ApiConstants.HISTORY_LIST_URL, params, this, Boolean.FALSE).send();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragment_cashback, container, false);

        loadingAnimation = v.findViewById(IdRes.animationView);
        historyList = v.findViewById(IdRes.rvHistory);

        loadingAnimation.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);

        // Clearing both counters makes a recreated view start over from the count request.
        offset=0;totalCount=0;
        // The pending reply is marked as the count, and onResult sends the first list request from
        // there.
        requestState = STATE_COUNT;
        HashMap<String, String> params = new HashMap<>();
        params.put("txn_type", AppUtils.encrypt(String.valueOf(2)));
        new ServerRequest(requireContext(), requireActivity(), ApiConstants.HISTORY_COUNT_URL, params, this, Boolean.TRUE).send();
        return v;
    }

}
