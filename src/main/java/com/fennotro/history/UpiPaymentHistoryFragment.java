/*
 * Shows UPI payment history as a paged list, first asking the server for the total record count
 * and then fetching rows by offset. onCreateView sends the count request, and onResult, on that
 * reply, calls requestHistory for the first page. Each page reply is parsed into Transaction rows.
 * The first page builds the MultiViewAdapter, item binder, HistoryPager and empty-view observer,
 * and later pages are appended to the same ListSection. loadState tells onResult which kind of
 * reply has arrived, and offset, recomputed from the rows held, is both the start of the next
 * request and the test for having loaded totalCount records.
 */
package com.fennotro.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.fennotro.R;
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

import mva2.adapter.MultiViewAdapter;
import mva2.adapter.ListSection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpiPaymentHistoryFragment extends Fragment implements ResultCallback {

    // The first request fetches the total count, the following ones fetch pages by offset
    public Integer loadState = 0;
    /**
     * onResult compares loadState against these with compareTo, which compares the boxed values
     * numerically; == would compare Integer references.
     */
    public final Integer STATE_FIRST_LOAD = 1, STATE_MORE_LOAD = 2;

    /**
     * After every page, offset equals the number of rows in transactionAdapter. totalCount stays 0
     * when the count reply is not status 1, lacks a key or holds a non-number.
     */
    public int offset = 0, totalCount = 0;
    public ListSection<Transaction> transactionAdapter = new ListSection<>();

    public LottieAnimationView loadingAnimation;
    public EmptyRecyclerView historyRecyclerView;

    public MultiViewAdapter historyAdapter;
    public HistoryPager paginator;

    /**
     * loadState is set before sending so that the reply is parsed as a page; the offset goes out
     * as a string passed through AppUtils.encrypt.
     */
    public final void requestHistory() {
        loadState = STATE_MORE_LOAD;
        HashMap<String, String> map = new HashMap<>();
        map.put("offset", AppUtils.encrypt(String.valueOf(offset)));
        new ServerRequest(requireContext(), requireActivity(), ApiConstants.UPI_PAYMENT_HISTORY, map, this, false).send();
    }

    /**
     * Error replies are dropped, so the loading animation stays up and nothing is appended.
     */
    @Override
    public final void onResult(String result, boolean isError) {
        if (!isError) {
            if (loadState.compareTo(STATE_FIRST_LOAD) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        String count = jsonObject.getString("count");
                        try {
                            totalCount = Integer.parseInt(count);
                        } catch (Exception ignored) {
                            totalCount = 0;
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(requireContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The first page is requested even when the count could not be read; offset is
                // still 0 from onCreateView here.
                requestHistory();
                // With a zero or unreadable count, the animation stays visible and the list stays
                // hidden.
                if(totalCount > 0) {
                    loadingAnimation.setVisibility(View.GONE);
                    historyRecyclerView.setVisibility(View.VISIBLE);
                }
            } else if (loadState.compareTo(STATE_MORE_LOAD) == 0) {
                ArrayList<Transaction> transactionList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    if (status.equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject obj = array.getJSONObject(i);
                            String createdAt = obj.getString("created_at");
                            String txnId = obj.getString("txn_id");

                            // debitAmount starts at zero, so a missing or non-numeric debit_amount
                            // leaves it zero; creditAmount gets the same fallback in its catch. A
                            // value such as "12.50" keeps its exact scale as a BigDecimal.
                            BigDecimal creditAmount, debitAmount = BigDecimal.ZERO;
                            try {
                                String credit_amount = obj.getString("credit_amount");
                                creditAmount = new BigDecimal(credit_amount);
                            } catch (Exception ignored) {
                                creditAmount = BigDecimal.ZERO;
                            }
                            try {
                                String debit_amount = obj.getString("debit_amount");
                                debitAmount = new BigDecimal(debit_amount);
                            } catch (Exception ignored) { }

                            // If created_at does not parse, date keeps the current time and the
                            // row shows that time instead.
                            Date date = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            try {
                                date = simpleDateFormat.parse(createdAt);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // Turns the 24-hour, year-first server timestamp into a day-first
                            // 12-hour string with an AM/PM marker, using the device's default
                            // locale and time zone.
                            createdAt = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                            Transaction transaction = new Transaction(txnId, createdAt, creditAmount, debitAmount);
                            transactionList.add(transaction);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        AppUtils.showToast(requireContext(), message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A failed or non-status-1 reply leaves transactionList empty, and it is still
                // used. At offset 0 this builds the adapter, layout manager, section and pager
                // once with no rows; later pages reuse them.
                if(offset == 0) {
                    historyAdapter = new MultiViewAdapter();
                    historyRecyclerView.setAdapter(historyAdapter);

                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(requireContext());
                    historyRecyclerView.setHasFixedSize(true);
                    historyRecyclerView.setLayoutManager(layoutManager);

                    // A fresh section replaces the field's initial one, so the first page starts
                    // the list from scratch.
                    transactionAdapter = new ListSection<>();
                    transactionAdapter.addAll(transactionList);
                    TransactionAdapter adapter = new TransactionAdapter(requireContext(), R.layout.history_view);

                    historyAdapter.registerItemBinders(adapter);
                    historyAdapter.addSection(transactionAdapter);

                    // The pager is given this fragment and the RecyclerView; the
                    // markCurrentPageLoaded and markAllPagesLoaded calls below report page
                    // progress to it.
                    paginator = new HistoryPager(this, historyRecyclerView, R.layout.item_loading, 3);
                    historyAdapter.setInfiniteLoadingHelper(paginator);

                    historyAdapter.registerAdapterDataObserver(new HistoryEmptyViewObserver(5, this));
                } else {
                    // Later pages are appended, the pager is told that the pending page arrived,
                    // and the whole list is redrawn.
                    transactionAdapter.addAll(transactionList);
                    paginator.markCurrentPageLoaded();
                    historyAdapter.notifyDataSetChanged();
                }
                // For example, with totalCount 45 and pages of 20 rows, offset becomes 20, then
                // 40, then 45, where all pages are marked loaded. With totalCount 0 and an empty
                // first page, 0 equals 0 and loading stops at once.
                offset = transactionAdapter.getData().size();
                // every record has been loaded
                if(offset == totalCount) {
                    paginator.markAllPagesLoaded();
                }
            }
        }
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upi_payment, container, false);
        loadingAnimation = view.findViewById(R.id.animationView);
        historyRecyclerView = view.findViewById(R.id.rvHistory);

        // The animation stays until a positive count arrives.
        loadingAnimation.setVisibility(View.VISIBLE);
        historyRecyclerView.setVisibility(View.GONE);

        // These are reset because onCreateView can run again on the same fragment instance, and
        // the first page reply is recognised by offset 0.
        offset = 0;
        totalCount = 0;
        loadState = STATE_FIRST_LOAD;

        HashMap<String, String> map = new HashMap<>();
        // The count request sends no parameters, and its reply reaches onResult while loadState is
        // STATE_FIRST_LOAD.
        new ServerRequest(requireContext(), requireActivity(), ApiConstants.UPI_PAYMENT_HISTORY_COUNT, map, this, true).send();

        return view;
    }
}
