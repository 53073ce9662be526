/*
 * Reapplies the search box filter when a chip is checked: plans whose rechargeAmount equals the
 * query text, or every plan when the query is empty, go to MobileRecharge2.filterPlansByChip. It
 * is the same amount match as SearchQueryListener's kind 0, without changing chips.
 */
package com.fennotro.home;

import android.view.KeyEvent;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.data.MobilePlanDetails;

import java.util.ArrayList;

/**
 * Refilters MobileRecharge2's plans when its checked chip changes; activity must be that screen.
 */
public final class PlanChipListener implements ChipGroup.OnCheckedChangeListener {
    /**
     * Held as Object and cast on every change, so a wrong type fails with ClassCastException only
     * once a chip is checked.
     */
    public final Object activity;

    /**
     * The caller must pass the activity that onCheckedChanged() casts to.
     */
    public PlanChipListener(KeyEvent.Callback activity) {
        this.activity = activity;
    }

    @Override 
    public void onCheckedChanged(ChipGroup chipGroup, int checkedId) {
        ArrayList<MobilePlanDetails> arrayList;
        Chip chip = chipGroup.findViewById(checkedId);
        // Clearing the group reports View.NO_ID, which finds no view, so the shown plans stay
        // unchanged.
        if (chip != null) {
            MobileRecharge2 mobileRecharge2 = (MobileRecharge2)this.activity;
            String searchText = mobileRecharge2.searchView.getQuery().toString();
            if (searchText.length() > 0) {
                arrayList = new ArrayList<MobilePlanDetails>();
                for (int j = 0; j < mobileRecharge2.plans.size(); ++j) {
                    MobilePlanDetails mobilePlanDetails = mobileRecharge2.plans.get(j);
                    // Exact text match: a query of 199 selects a 199 plan but not a 1999 one.
                    if (mobilePlanDetails.rechargeAmount.equals(searchText)) {
                        arrayList.add(mobilePlanDetails);
                    }
                }
                MobileRecharge2.filterPlansByChip(mobileRecharge2, arrayList);
            } else {
                MobileRecharge2.filterPlansByChip(mobileRecharge2, mobileRecharge2.plans);
            }
        }
    }
}
