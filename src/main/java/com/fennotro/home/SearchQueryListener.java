/*
 * Filters a list on each change to a SearchView's text for one of three screens, chosen by kind
 * and by the activity passed in, which must be the matching class or the cast fails: kind 0
 * MobileRecharge2, kind 1 SelectBillingUnit, any other kind SelectOperator. Each branch builds a
 * new list of matches from the screen's full list, leaving that list untouched, and hands it to
 * the screen's display method; an empty query shows the full list again. Submitting does nothing
 * beyond returning false.
 */
package com.fennotro.home;

import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.chip.Chip;
import com.fennotro.data.MobilePlanDetails;
import com.fennotro.data.SelectableItem;

import java.util.ArrayList;

public final class SearchQueryListener implements SearchView.OnQueryTextListener {
    public final int kind;
    public final AppCompatActivity target;

    public SearchQueryListener(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.target = activity;
    }

    /**
     * Returning false leaves submit to SearchView's default handling in every kind; filtering has
     * already happened as the text changed.
     */
    @Override
    public final boolean onQueryTextSubmit(String query) {
        switch (this.kind) {
            case 0:
                return false;
            case 1:
                return false;
            default:
                return false;
        }
    }

    @Override
    public final boolean onQueryTextChange(String query) {
        switch (this.kind) {
            case 0:
                MobileRecharge2 mobileRecharge2 = (MobileRecharge2) this.target;
                // Plans match only on exact rechargeAmount text, unlike the substring matching of
                // the other kinds.
                if (query.length() > 0) {
                    ArrayList<MobilePlanDetails> matchingPlans = new ArrayList<>();
                    for (int i = 0; i < mobileRecharge2.plans.size(); i++) {
                        MobilePlanDetails mobilePlanDetails = mobileRecharge2.plans.get(i);
                        if (mobilePlanDetails.rechargeAmount.equals(query)) {
                            matchingPlans.add(mobilePlanDetails);
                        }
                    }
                    if (matchingPlans.size() > 0) {
                        // Select the chip matching the category of the first matching plan
                        String category = matchingPlans.get(0).key;
                        // The chip whose label equals the key is checked; with no such label the
                        // current chip stays checked. Every child of chipGroup must be a Chip or
                        // the cast throws.
                        for (int i2 = 0; i2 < mobileRecharge2.chipGroup.getChildCount(); i2++) {
                            Chip chip = (Chip) mobileRecharge2.chipGroup.getChildAt(i2);
                            if (chip.getText().toString().equals(category)) {
                                chip.setChecked(true);
                                break;
                            }
                        }
                    }
                    MobileRecharge2.filterPlansByChip(mobileRecharge2, matchingPlans);
                } else {
                    MobileRecharge2.filterPlansByChip(mobileRecharge2, mobileRecharge2.plans);
                }
                // False lets SearchView carry on with its default handling of the text change.
                return false;
            case 1:
                SelectBillingUnit selectBillingUnit = (SelectBillingUnit) this.target;
                if (query.length() > 0) {
                    ArrayList<BillingUnit> matchingUnits = new ArrayList<>();
                    for (int i3 = 0; i3 < selectBillingUnit.billingUnits.size(); i3++) {
                        BillingUnit billingUnit = selectBillingUnit.billingUnits.get(i3);
                        // Case-insensitive substring test on name or description: query "ab"
                        // matches a unit named "Lab" or one described as "ABC rates".
                        if (billingUnit.name.toLowerCase().contains(query.toLowerCase()) || billingUnit.description.toLowerCase().contains(query.toLowerCase())) {
                            matchingUnits.add(billingUnit);
                        }
                    }
                    selectBillingUnit.showBillingUnits(matchingUnits);
                } else {
                    selectBillingUnit.showBillingUnits(selectBillingUnit.billingUnits);
                }
                return false;
            default:
                SelectOperator selectOperator = (SelectOperator) this.target;
                if (query.length() > 0) {
                    ArrayList<SelectableItem> matchingOperators = new ArrayList<>();
                    for (int i4 = 0; i4 < selectOperator.operators.size(); i4++) {
                        SelectableItem operator = selectOperator.operators.get(i4);
                        // Operators match on name alone, also as a case-insensitive substring.
                        if (operator.name.toLowerCase().contains(query.toLowerCase())) {
                            matchingOperators.add(operator);
                        }
                    }
                    selectOperator.showOperators(matchingOperators);
                } else {
                    selectOperator.showOperators(selectOperator.operators);
                }
                return false;
        }
    }
}
