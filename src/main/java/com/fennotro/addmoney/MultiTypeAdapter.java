/*
 * Builds list rows for several screens from one adapter, with the viewType given at construction
 * choosing the row's fields, element type and click action. Each case casts the context to the
 * screen it serves and each item to that screen's element type: operator maps, MobilePlanDetails,
 * BillingUnit, SelectableItem, recharge history maps or referral maps. It fills the views and,
 * except for referral rows, attaches an OptionClickListener with this adapter as owner. The
 * listener later reaches back through hostActivity to read screen state and navigate, so the host
 * must be the activity type that the chosen case expects.
 */
package com.fennotro.addmoney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.DrawableRes;
import com.fennotro.IdRes;
import com.fennotro.PayUParamsBuilder;
import com.fennotro.Strings;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MobilePlanDetails;
import com.fennotro.data.SelectableItem;
import com.fennotro.home.BillingUnit;
import com.fennotro.home.MobileRecharge2;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.ServiceHistory;
import com.fennotro.profile.ReferralList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class MultiTypeAdapter extends ArrayAdapter {
    /**
     * Used for inflating rows and, in several cases, cast to a specific activity class; a context
     * that does not match the viewType fails with ClassCastException.
     */
    public final AppCompatActivity context;
    /**
     * Read by OptionClickListener and used by the history and referral cases for image loading and
     * resources. It is expected to be the same screen type as context for the chosen viewType.
     */
    public final AppCompatActivity hostActivity;
    public final int layoutRes;
    /**
     * The same list passed to ArrayAdapter, so callers that clear and refill it and then call
     * notifyDataSetChanged update the rows.
     */
    public final ArrayList items;
    /**
     * Selects the case in getView: 0 payment operators, 1 mobile plans, 2 billing units, 3
     * operators to select, 4 recharge history, and any other value referrals.
     */
    public final int viewType;

    public MultiTypeAdapter(AppCompatActivity hostActivity, AppCompatActivity context, int layoutRes, ArrayList items, int viewType) {
        super(context, layoutRes, items);
        this.viewType = viewType;
        this.hostActivity = hostActivity;
        this.context = context;
        this.layoutRes = layoutRes;
        this.items = items;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        // Every case inflates a new row with no parent and does not use the view passed in for
        // reuse.
        switch (this.viewType) {
            case 0:
                AddMoneyPaymentOption1 activity = (AddMoneyPaymentOption1) this.context;
                View inflate = LayoutInflater.from(activity).inflate(this.layoutRes, (ViewGroup) null);
                ImageView ivPicture = (ImageView)inflate.findViewById(IdRes.imageView);
                TextView tvTitle = (TextView)inflate.findViewById(IdRes.textView);
                TextView tvSubTitle = (TextView)inflate.findViewById(IdRes.tvRemark);

                HashMap<String, String> serviceHashMap = (HashMap<String, String>) this.items.get(position);
                tvTitle.setText(serviceHashMap.get("operator_name"));
                tvSubTitle.setText(serviceHashMap.get("operator_remark"));
                AppUtils.loadImage(activity, ivPicture, ApiConstants.imageBaseUrl + serviceHashMap.get("operator_image"));

                // Action 0 receives the row's map object itself, so remarks and limits written
                // into it later by the activity are seen at tap time.
                inflate.setOnClickListener(new OptionClickListener(this, 0, serviceHashMap));
                return inflate;

            case 1:
                View inflate1 = LayoutInflater.from( (MobileRecharge2)this.context)
                        .inflate(this.layoutRes, (ViewGroup) null);

                TextView amountText = inflate1.findViewById(IdRes.tvPlanAmount);
                TextView descriptionText = inflate1.findViewById(IdRes.tvDescription);
                TextView validityText = inflate1.findViewById(IdRes.tvValidity);
                MobilePlanDetails plan =(MobilePlanDetails)this.items.get(position);
                descriptionText.setText(plan.description);
                amountText.setText(plan.rechargeAmount);
                validityText.setText(plan.validity);

                // Action 1 gets the amount TextView rather than the plan, and reads its text when
                // the row is tapped.
                inflate1.setOnClickListener(new OptionClickListener(this, 1, amountText));
                return inflate1;

            case 2:
                View inflate4 = LayoutInflater.from( (SelectBillingUnit)this.context)
                        .inflate(this.layoutRes, (ViewGroup) null);

                TextView txt1 = (TextView)inflate4.findViewById(IdRes.txt1);
                TextView txt2 = (TextView)inflate4.findViewById(IdRes.txt2);
                BillingUnit billingUnit=(BillingUnit)this.items.get(position);
                txt1.setText(billingUnit.name);
                txt2.setText(billingUnit.description);

                // Billing unit rows use action 4, so here the action code differs from the view
                // type.
                inflate4.setOnClickListener(new OptionClickListener(this, 4, billingUnit));
                return inflate4;


            case 3:
                SelectOperator activity1 = (SelectOperator) this.context;
                View inflate3 = LayoutInflater.from(activity1).inflate(this.layoutRes, (ViewGroup) null);
                ImageView ivPicture3 = (ImageView)inflate3.findViewById(IdRes.operator_image);
                TextView tvTitle3 = (TextView)inflate3.findViewById(IdRes.tvOperator);

                SelectableItem selectableItem = (SelectableItem) this.items.get(position);
                tvTitle3.setText(selectableItem.name);
                AppUtils.loadImage(activity1, ivPicture3, ApiConstants.imageBaseUrl + selectableItem.image);
                // Action 5 returns the selected operator to whoever started SelectOperator.
                inflate3.setOnClickListener(new OptionClickListener(this, 5, selectableItem));
                return inflate3;

            case 4:
                View inflate6 = LayoutInflater.from( (ServiceHistory)this.context)
                        .inflate(this.layoutRes, (ViewGroup) null);

                ImageView ivOperator = (ImageView)inflate6.findViewById(IdRes.ivOperator);
                TextView tNumber = (TextView)inflate6.findViewById(IdRes.tvNumber);
                TextView tOperator = (TextView)inflate6.findViewById(IdRes.tvOperator);
                TextView tRechargeAmount = (TextView)inflate6.findViewById(IdRes.tvRechargeAmount);
                TextView tStatus = (TextView)inflate6.findViewById(IdRes.tvStatus);

                HashMap<String, String> serviceHistoryHashMap = (HashMap<String, String>) this.items.get(position);
                String rechargeId = serviceHistoryHashMap.get("recharge_id");
                String operatorImage =  serviceHistoryHashMap.get("operator_image");
                String imageUrl = ApiConstants.imageBaseUrl + operatorImage;
                // Image loading and drawable lookups in this case use hostActivity rather than
                // context.
                AppUtils.loadImage(((ServiceHistory)this.hostActivity), ivOperator, imageUrl);
                tNumber.setText((String)serviceHistoryHashMap.get("number"));
                tOperator.setText((String)serviceHistoryHashMap.get("operator"));
                tRechargeAmount.setText( (String)serviceHistoryHashMap.get("amount"));
                String statusCode = serviceHistoryHashMap.get("status");
                // Status codes 1 to 5 map to success, failed, pending, refund and request, each
                // with its own background colour. Any other code leaves the status view as
                // inflated.
                if (PayUParamsBuilder.matchesInteger(1, statusCode)) {
                    tStatus.setBackground(((ServiceHistory)this.hostActivity).getResources().getDrawable(DrawableRes.green_background));
                    tStatus.setText(Strings.success);
                } else if (PayUParamsBuilder.matchesInteger(2, statusCode)) {
                    tStatus.setBackground(((ServiceHistory)this.hostActivity).getResources().getDrawable(DrawableRes.red_background));
                    tStatus.setText(Strings.failed);
                } else if (PayUParamsBuilder.matchesInteger(3, statusCode)) {
                    tStatus.setBackground(((ServiceHistory)this.hostActivity).getResources().getDrawable(DrawableRes.yellow_background));
                    tStatus.setText(Strings.pending);
                } else if (PayUParamsBuilder.matchesInteger(4, statusCode)) {
                    tStatus.setBackground(((ServiceHistory)this.hostActivity).getResources().getDrawable(DrawableRes.blue_background));
                    tStatus.setText(Strings.refund);
                } else if (PayUParamsBuilder.matchesInteger(5, statusCode)) {
                    tStatus.setBackground(((ServiceHistory)this.hostActivity).getResources().getDrawable(DrawableRes.gray_background));
                    tStatus.setText(Strings.request);
                }

                // The recharge id read above is what action 7 opens in the details screen.
                inflate6.setOnClickListener(new OptionClickListener(this, 7, rechargeId));
                return inflate6;

            // Any viewType other than 0 to 4 is treated as a referral row, and these rows get no
            // click listener.
            default:
                View referralRow = LayoutInflater.from( ((ReferralList)this.context)).inflate(this.layoutRes, null);
                ImageView photoView = referralRow.findViewById(IdRes.ivPhoto);
                TextView mobileNumberText = referralRow.findViewById(IdRes.tvMobileNumber);
                TextView dateText = referralRow.findViewById(IdRes.tvDate);
                TextView nameText = referralRow.findViewById(IdRes.tvName);
                HashMap<String, String> referralData = (HashMap<String, String>) this.items.get(position);
                // Referral photos come from photoBaseUrl, while the other cases use imageBaseUrl.
                String url = ApiConstants.photoBaseUrl + referralData.get("photo_file");
                AppUtils.loadImage((ReferralList) hostActivity, photoView, url);
                mobileNumberText.setText(referralData.get("mobile"));
                String fullName = referralData.get("first_name") + " " + referralData.get("last_name");
                nameText.setText(fullName);
                String dateStr = "";
                try {
                    // Converts a server timestamp in 24-hour yyyy-MM-dd HH:mm:ss form to
                    // day/month/year with a 12-hour clock and an AM/PM marker. If the value is
                    // missing or does not parse, the exception is swallowed and the date text
                    // stays empty.
                    SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date d  = serverFormat.parse(referralData.get("registration_date"));
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    dateStr = displayFormat.format(d);
                }
                catch (Exception ignore) {

                }
                dateText.setText(dateStr);
                return referralRow;
        }
    }
}
