/*
 * Builds the home dashboard screen. onCreateView inflates the layout, finds the four required
 * child views (throwing if any is absent), and sends the dashboard request with this fragment as
 * the callback. onResult parses the reply into shared static state: AppUtils.userSession,
 * HomeActivity.services and HomeActivity.activeServiceIds. It then calls populateGrids, which
 * turns the services into grid and list tiles. Each tile's ServiceClickListener calls openService,
 * and the alert popup image is fetched through ImageDownloadTask. binding exists only between
 * onCreateView and onDestroyView, so a reply arriving after the view is destroyed finds it null.
 */
package com.fennotro.ui.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.animation.content.c;
import com.jama.carouselview.CarouselView;
import com.fennotro.HomeActivity;
import com.fennotro.OpenClickListener;
import com.fennotro.PayUParamsBuilder;
import com.fennotro.R;
import com.fennotro.ViewBindings;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CustomerDetails;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.SelectionItem;
import com.fennotro.data.ServerRequest;
import com.fennotro.home.MobileRechargeActivity;
import com.fennotro.home.Service;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ResultCallback lets ServerRequest hand its reply straight to onResult.
 * pendingRequest is what lets that single callback tell which request a result answers.
 */
public class DashboardFragment extends Fragment implements ResultCallback {

    /**
     * Holds the root and the three containers found in onCreateView. It is null before that call
     * and again after onDestroyView.
     */
    public FragmentDashboardBinding binding;
    // Marks which request the result callback belongs to
    public Integer pendingRequest = 0;
    /**
     * Set on pendingRequest just before the dashboard request, so onResult accepts that result.
     */
    public final Integer dashboardRequest = 1;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without attaching it to container, because the fragment manager
        // attaches the returned root itself.
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // id is reassigned before each lookup. When a lookup returns null, the code after the
        // nested ifs can then report the ID of the exact view that was missing.
        int id = R.id.carouselView;
        CarouselView carouselView = (CarouselView) ViewBindings.findChildViewById(view, id);
        if (carouselView != null) {
            id = R.id.glRecharge;
            GridLayout glRecharge = (GridLayout) ViewBindings.findChildViewById(view, id);
            if (glRecharge != null) {
                id = R.id.llBillPayment;
                LinearLayout llBillPayment = (LinearLayout) ViewBindings.findChildViewById(view, id);
                if (llBillPayment != null) {
                    // The layout root is expected to be a LinearLayout, and the binding keeps it
                    // as its root.
                    LinearLayout root = (LinearLayout) view;
                    id = R.id.referEarnLayout;
                    LinearLayout referEarnLayout = (LinearLayout) ViewBindings.findChildViewById(view, id);
                    if (referEarnLayout != null) {
                        binding = new FragmentDashboardBinding(root, carouselView, glRecharge, llBillPayment, referEarnLayout);

                        // The refer-and-earn row is made clickable here. Whether it is shown is
                        // decided later by onResult from the refer_earn status.
                        referEarnLayout.setOnClickListener(new OpenClickListener(9, this));

                        // The dashboard request carries no parameters.
                        HashMap<String, String> params = new HashMap<>();
                        // Set before send so that the reply, however soon it comes, passes the
                        // check in onResult.
                        pendingRequest = dashboardRequest;
                        new ServerRequest(requireContext(), requireActivity(), ApiConstants.dashboardUrl, params, this, true).send();

                        return root;
                    }
                }
            }
        }
        // Reached only when a lookup failed. getResourceName turns the last tried id into a
        // readable name for the exception message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Acts only when error is false and pendingRequest equals dashboardRequest. Any other result
     * is ignored.
     */
    @Override
    public final void onResult(String result, boolean error) {
        // compareTo compares Integer values rather than references, so the two fields match
        // whenever they hold the same number.
        if (!error) {
            if (pendingRequest.compareTo(dashboardRequest) == 0) {

                try {
                    // The list is replaced before parsing starts. A status other than "1" leaves
                    // it empty, and a reply that fails partway leaves only the items added before
                    // the failure.
                    HomeActivity.services = new ArrayList<>();

                    JSONObject jMain = new JSONObject(result);

                    // Only status "1" is parsed. Any other status shows the response's message as
                    // a toast while the fragment is attached. A missing key throws JSONException,
                    // which is printed and ends parsing.
                    if (jMain.getString("status").equals("1")) {
                        // data is required. Without it a JSONException ends parsing before any
                        // session or list is filled.
                        JSONObject jData = jMain.getJSONObject("data");
                        // Without customer_details nothing else in data is read: no notifications,
                        // services, active services, refer_earn or sliders.
                        if (jData.has("customer_details")) {
                            JSONObject jCustomerDetails = jData.getJSONObject("customer_details");
                            // The new session object is stored only after every required field is
                            // read. A missing field throws first and leaves the previous
                            // userSession in place.
                            CustomerDetails customerDetails = new CustomerDetails();
                            customerDetails.firstName = jCustomerDetails.getString("first_name");
                            customerDetails.lastName = jCustomerDetails.getString("last_name");
                            // Required field, its value is not used
                            jCustomerDetails.getString("customer_display_id");
                            customerDetails.mobile = jCustomerDetails.getString("mobile");
                            customerDetails.customerType = jCustomerDetails.getString("customer_type");
                            // email is optional and keeps its default when the key is absent.
                            if (jCustomerDetails.has("email"))
                                customerDetails.email = jCustomerDetails.getString("email");
                            // business_name is read when present, but its value is not kept.
                            if (jCustomerDetails.has("business_name"))
                                jCustomerDetails.getString("business_name");
                            AppUtils.userSession = customerDetails;
                            // The topic name is derived from the freshly parsed customer details,
                            // so it follows the customer type of this reply.
                            AppUtils.subscribeToTopic(AppUtils.getUserRoleName(customerDetails));

                            JSONArray jNotifications = jData.getJSONArray("notifications");
                            // An empty htmlCode means no popup is requested.
                            String htmlCode = "";
                            for (int i = 0; i < jNotifications.length(); i++) {
                                JSONObject jNotification = jNotifications.getJSONObject(i);
                                // Every notification whose alert_type is not "1" overwrites
                                // htmlCode, so the last such entry wins. For example, types "2",
                                // "1", "3" leave the html_code of the third entry.
                                if (!jNotification.getString("alert_type").equals("1")) {
                                    htmlCode = jNotification.getString("html_code");
                                }
                            }
                            // The popup is shown once per raised flag, because ImageDownloadTask
                            // clears showAlertPopup after it displays the dialog.
                            if (HomeActivity.showAlertPopup) {
                                if (!htmlCode.equals("")) {
                                    // The image URL is alertHtmlBaseUrl with the chosen html_code
                                    // appended.
                                    new ImageDownloadTask(this).execute(new String[]{ApiConstants.alertHtmlBaseUrl + htmlCode});
                                }
                            }

                            JSONArray jServices = jData.getJSONArray("services");
                            for (int i = 0; i < jServices.length(); i++) {
                                JSONObject jService = jServices.getJSONObject(i);
                                // All six keys are required. A single service missing one throws,
                                // and parsing stops with only the earlier services added.
                                final String service = jService.getString("service"), id = jService.getString("service_id"), image_url = jService.getString("image"), type = jService.getString("type"), tag = jService.getString("tag"), for_payu = jService.getString("for_payu");
                                // Only status "1" marks a service as selected; any other value
                                // gives false.
                                final Boolean selected = jService.getString("status").equals("1");
                                SelectionItem item = new SelectionItem();
                                item.name = service;
                                item.selected = selected;
                                item.id = id;
                                item.imageUrl = image_url;
                                item.type = type;
                                item.tag = tag;
                                item.forPayu = for_payu;
                                // Services are appended in server order, and that order becomes
                                // the order of the tiles.
                                HomeActivity.services.add(item);
                            }

                            // Replaced on each load. These ids are matched against item.id when
                            // populateGrids decides which tiles to build.
                            HomeActivity.activeServiceIds = new ArrayList<>();
                            JSONArray jActiveServices = jData.getJSONArray("active_services");
                            for (int i = 0; i < jActiveServices.length(); i++) {
                                HomeActivity.activeServiceIds.add(jActiveServices.getString(i));
                            }

                            // Runs before the Refer & Earn item is appended. Even when that item
                            // is in the list, its empty type matches neither "1" nor "2", so it
                            // never becomes a tile.
                            populateGrids();

                            // A separate try means a missing or malformed refer_earn block skips
                            // only this section, and the sliders below are still read.
                            try {
                                JSONObject jReferEarn = jData.getJSONObject("refer_earn");
                                final String refer_earn_status = jReferEarn.getString("status");
                                // The item name is fixed in code rather than taken from the reply.
                                final String refer_earn = "Refer & Earn";
                                final Boolean refer_earn_selected = refer_earn_status.equals("1");
                                SelectionItem item = new SelectionItem();
                                item.name = refer_earn;
                                item.selected = refer_earn_selected;
                                item.id = "";
                                item.imageUrl = "";
                                item.type = "";
                                item.tag = "";
                                item.forPayu = "";
                                // Kept in services with an empty id, type and tag so the
                                // refer-and-earn status is stored alongside the other services.
                                HomeActivity.services.add(item);
                                // Status "1" shows the row; any other value hides it without
                                // leaving space.
                                if (refer_earn_status.equals("1")) {
                                    ((LinearLayout) binding.referEarnLayout).setVisibility(View.VISIBLE);
                                } else {
                                    ((LinearLayout) binding.referEarnLayout).setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // sliders is required. If it is missing, the JSONException is caught
                            // by the outer handler and the carousel is left untouched.
                            JSONArray jSliders = jData.getJSONArray("sliders");
                            ArrayList<String> sliderImages = new ArrayList<>();
                            for (int i = 0; i < jSliders.length(); i++) {
                                JSONObject jSlider = jSliders.getJSONObject(i);
                                sliderImages.add(jSlider.getString("slider_image"));
                            }
                            // The view is gone if the user left before the reply arrived.
                            if (binding == null) return;
                            // With no slider images, the carousel is never sized or shown.
                            if (sliderImages.size() > 0) {
                                ((CarouselView) binding.carouselView).setSize(sliderImages.size());
                                ((CarouselView) binding.carouselView).setCarouselViewListener(new c(this, sliderImages));
                                ((CarouselView) binding.carouselView).show();
                            }
                            ((CarouselView) binding.carouselView).a.setVisibility(View.GONE);
                        }
                    } else if (getContext() != null) {
                        // A non-"1" status shows the server's message, but only while a context is
                        // available.
                        AppUtils.showToast(getContext(), jMain.getString("message"));
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught at this level. populateGrids and the refer_earn
                    // block handle their own exceptions.
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Both containers are cleared first, so repeated calls rebuild rather than append. A tile
     * needs selected true, its id in activeServiceIds, and type "1" for the grid or "2" for the list.
     * Any exception is printed and leaves the containers partly filled.
     */
    public final void populateGrids() {
        // Both passes share one try, so an exception in the grid pass also skips the list pass.
        try {
            ((GridLayout) binding.glRecharge).removeAllViews();
            // The first pass fills the grid with selected, active services of type "1".
            for (SelectionItem item : (ArrayList<SelectionItem>) HomeActivity.services) {
                final String service_name = item.name;
                final Boolean is_selected = item.selected;
                final String service_id = item.id;
                final String imageUrl = item.imageUrl;
                final String type = item.type;
                String tag = item.tag;

                if (is_selected) {
                    if (type.equals("1")) {
                        if (HomeActivity.activeServiceIds.contains(service_id)) {
                            // A service with id "2" is kept out of the grid even when it is active
                            // and selected.
                            if (!service_id.equals(String.valueOf(2))) {
                                // The tile is inflated with no parent. Its layout params are
                                // supplied when it is added to the grid.
                                View view = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                                final ImageView imageView = view.findViewById(R.id.imageView);
                                TextView textView = view.findViewById(R.id.textView);
                                RoundRectView rrvTag = view.findViewById(R.id.rrvTag);
                                TextView tvTag = view.findViewById(R.id.tvTag);
                                {
                                    // An empty tag hides the badge but keeps its space, since
                                    // INVISIBLE is used rather than GONE.
                                    if (tag.equals("")) {
                                        rrvTag.setVisibility(View.INVISIBLE);
                                    } else {
                                        tvTag.setText(tag);
                                    }
                                }

                                // The image path from the reply is relative and is joined to
                                // imageBaseUrl.
                                String url = ApiConstants.imageBaseUrl + imageUrl;
                                AppUtils.loadImage(requireContext(), imageView, url);
                                textView.setText(service_name);
                                // Index 0 marks a grid tile. ServiceClickListener treats both
                                // indexes the same.
                                view.setOnClickListener(new ServiceClickListener(this, item, 0));
                                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                                // A column weight of 1 with zero width makes the tiles share each
                                // row's width equally.
                                layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                                layoutParams.width = 0;
                                ((GridLayout) binding.glRecharge).addView(view, layoutParams);
                            }
                        }
                    }
                }
            }
            ((LinearLayout) binding.llBillPayment).removeAllViews();
            // The second pass fills the list with type "2" services. This pass has no id
            // exclusion.
            for (SelectionItem item : (ArrayList<SelectionItem>) HomeActivity.services) {
                final String service_name = item.name;
                final Boolean is_selected = item.selected;
                final String service_id = item.id;
                final String imageUrl = item.imageUrl;
                final String type = item.type;
                String tag = item.tag;

                if (is_selected) {
                    if (type.equals("2")) {
                        if (HomeActivity.activeServiceIds.contains(service_id)) {
                            // List tiles use their own item layout.
                            View view = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item_1, null);
                            final ImageView imageView = view.findViewById(R.id.imageView);
                            TextView textView = view.findViewById(R.id.textView);
                            RoundRectView rrvTag = view.findViewById(R.id.rrvTag);
                            TextView tvTag = view.findViewById(R.id.tvTag);
                            {
                                if (tag.equals("")) {
                                    rrvTag.setVisibility(View.INVISIBLE);
                                } else {
                                    tvTag.setText(tag);
                                }
                            }

                            String url = ApiConstants.imageBaseUrl + imageUrl;
                            AppUtils.loadImage(requireContext(), imageView, url);
                            textView.setText(service_name);
                            // Index 1 marks a list tile.
                            view.setOnClickListener(new ServiceClickListener(this, item, 1));
                            ((LinearLayout) binding.llBillPayment).addView(view);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // The exception is printed, and any tiles already added stay in place.
            e.printStackTrace();
        }
    }

    /**
     * Called when any service tile is clicked. If PayUParamsBuilder.matchesInteger(1, item.id)
     * holds, the recharge screen opens; every other item opens Service.
     */
    public static void openService(DashboardFragment fragment, SelectionItem item) {
        Intent intent;
        if (PayUParamsBuilder.matchesInteger(1, item.id)) {
            intent = new Intent(fragment.requireContext(), MobileRechargeActivity.class);
        } else {
            intent = new Intent(fragment.requireContext(), Service.class);
        }
        // The whole item is passed under the key ServiceStatus for the started activity to read.
        intent.putExtra("ServiceStatus", item);
        fragment.startActivity(intent);
    }

    /**
     * Clearing binding here lets onResult detect that the view is gone instead of touching
     * released views.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }
}
