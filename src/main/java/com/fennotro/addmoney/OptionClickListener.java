/*
 * Handles row and dialog clicks for several screens, with the action code given at construction
 * choosing what a click does. owner is the MultiTypeAdapter for actions 0, 1, 4, 5 and 7, and an
 * activity for 2, 3, 6 and the default. data is, depending on the action, the clicked item, a
 * TextView, an AlertDialog, a recharge id or a View. Most actions either start the next screen or
 * hand an Intent back with setResult, then finish the current screen so that going back skips it.
 */
package com.fennotro.addmoney;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.HomeActivity;
import com.fennotro.PayUParamsBuilder;
import com.fennotro.addmoney.payumoney.AddMoneyPayUMoney;
import com.fennotro.data.SelectableItem;
import com.fennotro.data.SelectionItem;
import com.fennotro.home.BillingUnit;
import com.fennotro.home.MobileRecharge2;
import com.fennotro.home.MobileRecharge3;
import com.fennotro.home.MobileRechargeActivity;
import com.fennotro.home.RecentRechargeDetails;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.Service;
import com.fennotro.home.ServiceHistory;
import com.fennotro.ui.AddMoneyActivity;

import java.util.HashMap;
import java.util.Iterator;

public final class OptionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; each value expects specific owner and data types, and a
     * mismatch fails with ClassCastException.
     */
    public final int action;
    public final Object owner;
    public final Object data;

    public OptionClickListener(Object owner, int action, Object data) {
        this.action = action;
        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        Object payload = this.data;
        Object source = this.owner;
        switch (this.action) {
            case 0:
                HashMap map = (HashMap) payload;
                String operator_id = (String) map.get("operator_id");
                String operator_remark = (String) map.get("operator_remark");
                String min_amount = (String) map.get("min_amount");
                String max_amount = (String) map.get("max_amount");
                // Operator 673 is checked by string equality and the others through
                // matchesInteger. A tap on any other operator does nothing.
                MultiTypeAdapter adapter = (MultiTypeAdapter)source;
                // Only these operators are handled by the PayUMoney screen
                if (operator_id.equals(Integer.valueOf(673).toString()) || PayUParamsBuilder.matchesInteger(674, operator_id)
                        || PayUParamsBuilder.matchesInteger(672, operator_id) || PayUParamsBuilder.matchesInteger(675, operator_id)
                        || PayUParamsBuilder.matchesInteger(676, operator_id)) {
                    Intent intent = new Intent((AddMoneyPaymentOption1) adapter.context, AddMoneyPayUMoney.class);
                    intent.putExtra("operator_id", operator_id);
                    intent.putExtra("operator_remark", operator_remark);
                    // These limits may still be the 0.00 placeholders if the operator details
                    // reply has not arrived yet.
                    intent.putExtra("min_amount", min_amount);
                    intent.putExtra("max_amount", max_amount);
                    // The amount comes from the host activity's field, which that activity read
                    // from its own Amount extra.
                    intent.putExtra("Amount", ((AddMoneyPaymentOption1) adapter.hostActivity).amount);
                    ((AddMoneyPaymentOption1) adapter.hostActivity).startActivity(intent);
                    ((AddMoneyPaymentOption1) adapter.hostActivity).finish();
                }
                return;
            case 1:
                MultiTypeAdapter adapter1= (MultiTypeAdapter)source;
                // Started with request code 1234, so the result comes back to MobileRecharge2,
                // which is not finished here.
                Intent intent2 =new Intent(((MobileRecharge2)adapter1.hostActivity),MobileRecharge3.class);
                intent2.putExtra("ServiceStatus",((MobileRecharge2)adapter1.hostActivity).serviceStatus);
                // Values are read from the host's fields and text views at tap time, so they match
                // what the user currently sees; the amount comes from the row's TextView passed as
                // data.
                intent2.putExtra("mobile_number",((MobileRecharge2)adapter1.hostActivity).mobileNumberText.getText().toString().trim());
                intent2.putExtra("operator_id",((MobileRecharge2)adapter1.hostActivity).operatorId);
                intent2.putExtra("operator",((MobileRecharge2)adapter1.hostActivity).operatorText.getText().toString().trim());
                intent2.putExtra("circle_id", ((MobileRecharge2)adapter1.hostActivity).circleId);
                intent2.putExtra("circle",((MobileRecharge2)adapter1.hostActivity).circleText.getText().toString().trim());
                intent2.putExtra("image",((MobileRecharge2)adapter1.hostActivity).imageUrl);
                intent2.putExtra("amount", ((TextView) payload).getText().toString().trim());
                ((MobileRecharge2)adapter1.hostActivity).startActivityForResult(intent2,1234);
                return;
            // Dismisses the dialog before finishing the activity that shows it.
            case 2:
                ((AlertDialog) payload).dismiss();
                ((MobileRechargeActivity) source).finish();
                return;
            case 3:
                // Opens the details for the recharge id passed as data and closes the current
                // screen.
                Intent intent4=new Intent((MobileRechargeActivity) source, RecentRechargeDetails.class);
                intent4.putExtra("recharge_id", (String) payload);
                ((MobileRechargeActivity) source).startActivity(intent4);
                ((MobileRechargeActivity) source).finish();
                return;
            case 4:
                // The intent is never started; it only carries the billing unit's name as UnitID
                // back through setResult to whoever started SelectBillingUnit.
                Intent intent5 = new Intent(((MultiTypeAdapter)source).context,Service.class);
                intent5.putExtra("UnitID",((BillingUnit)payload).name);
                Activity activity1 = (SelectBillingUnit) ((MultiTypeAdapter)source).hostActivity;
                activity1.setResult(Activity.RESULT_OK,intent5);
                activity1.finish();
                return;

            case 5:
                Intent intent6;
                SelectableItem item = (SelectableItem) this.data;

                // A postpaid selection targets MobileRechargeActivity and any other targets
                // Service. As in action 4, the intent is only returned as the result, carrying the
                // operator's id, name and image.
                if (((SelectOperator) ((MultiTypeAdapter) source).hostActivity).isPostpaid) {
                    intent6 = new Intent(((SelectOperator) ((MultiTypeAdapter) source).hostActivity), MobileRechargeActivity.class);
                } else {
                    intent6 = new Intent(((SelectOperator) ((MultiTypeAdapter) source).hostActivity), Service.class);
                }

                intent6.putExtra("OperatorID", item.id);
                intent6.putExtra("OperatorName", item.name);
                intent6.putExtra("OperatorImage", item.image);
                ((SelectOperator) ((MultiTypeAdapter) source).hostActivity).setResult(Activity.RESULT_OK, intent6);
                ((SelectOperator) ((MultiTypeAdapter) source).hostActivity).finish();
                return;
            // Same as action 2, but for the Service screen.
            case 6:
                ((AlertDialog) payload).dismiss();
                ((Service) source).finish();
                return;
            case 7:
                // Same flow as action 3, but reached from a history row through the adapter's
                // host.
                Intent intent7=new Intent(((ServiceHistory) ((MultiTypeAdapter) source).hostActivity), RecentRechargeDetails.class);
                intent7.putExtra("recharge_id", (String) payload);
                ((ServiceHistory) ((MultiTypeAdapter) source).hostActivity).startActivity(intent7);
                ((ServiceHistory) ((MultiTypeAdapter) source).hostActivity).finish();
                return;
            default:
                // The default serves the add-money screen, and nothing happens unless
                // validateAmount passes.
                AddMoneyActivity activity = (AddMoneyActivity) source;
                if (activity.validateAmount()) {
                    Iterator it = HomeActivity.services.iterator();
                    while (it.hasNext()) {
                        SelectionItem serviceStatus = (SelectionItem) it.next();
                        // Looks for service id 33 in HomeActivity.services. The loop does not stop
                        // at a match, so each entry with that id starts the payment options
                        // screen, and if none has it the tap does nothing.
                        if (serviceStatus.id.equals("33")) {
                            // data is a View here and is used only for its context; the trimmed
                            // amount text becomes the Amount extra that AddMoneyPaymentOption1
                            // reads.
                            Intent intent = new Intent(((View) payload).getContext(), AddMoneyPaymentOption1.class);
                            intent.putExtra("ServiceStatus", serviceStatus);
                            intent.putExtra("Amount", activity.amountInput.getText().toString().trim());
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                    return;
                }
                return;
        }
    }
}
