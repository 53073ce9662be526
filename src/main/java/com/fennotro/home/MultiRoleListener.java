package com.fennotro.home;

import android.graphics.Path;
import android.view.KeyEvent;

import com.google.android.gms.measurement.internal.T;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.data.MobilePlanDetails;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.slf4j.ILoggerFactory;

/**
 * What wrapped holds decides which method works: a() needs an ArrayList, b() a RoundRectView and
 * h() a MobileRecharge2. Calling a method that doesn't match the held type throws
 * ClassCastException.
 */
public final class MultiRoleListener implements com.google.android.material.chip.h,
        io.github.florent37.shapeofview.manager.a_2, ILoggerFactory {
    public final Object wrapped;

    /**
     * The caller must pass the view or activity that b() or h() casts to.
     */
    public MultiRoleListener(KeyEvent.Callback callback) {
        this.wrapped = callback;
    }

    @Override 
    public void a(String str) {
        // Locks on the list itself so that concurrent calls to a() don't interleave their adds.
        synchronized ((ArrayList) this.wrapped) {
            ((ArrayList) this.wrapped).add(str);
        }
    }

    @Override 
    public Path b(int i, int i2) {
        RoundRectView roundRectView = (RoundRectView)this.wrapped;
        // The view's rectangle is reused on each call. For a 100 by 40 view with a stored radius
        // of 60, that corner is drawn with radius 40.
        roundRectView.h.set(0.0f, 0.0f, (float) i, (float) i2);
        // Each corner radius is capped by the smaller side of the view
        return RoundRectView.d(roundRectView.h, Math.min(roundRectView.l, Math.min((float) i, (float) i2)), Math.min(roundRectView.m, Math.min((float) i, (float) i2)), Math.min(roundRectView.n, Math.min((float) i, (float) i2)), Math.min(roundRectView.o, Math.min((float) i, (float) i2)));
    }

    @Override 
    public void h(ChipGroup chipGroup, int i) {
        ArrayList<MobilePlanDetails> arrayList;
        Chip chip = (Chip)chipGroup.findViewById(i);
        // When the id matches no chip, nothing is refiltered.
        if (chip != null) {
            MobileRecharge2 mobileRecharge2 = (MobileRecharge2)this.wrapped;
            String searchText = mobileRecharge2.searchView.getQuery().toString();
            // Only the search text filters here, with the same exact-amount match as the search
            // listener; the chip found above is not used beyond the null check.
            if (searchText.length() > 0) {
                arrayList = new ArrayList<MobilePlanDetails>();
                for (int j = 0; j < mobileRecharge2.plans.size(); ++j) {
                    MobilePlanDetails mobilePlanDetails = mobileRecharge2.plans.get(j);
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

    public MultiRoleListener(int kind) {
        // Kind 3 makes wrapped a fresh list for a(). Any other value builds a T with a minutes
        // unit.
        switch (kind) {
            case 3:
                this.wrapped = new ArrayList<>();
                break;
            default:
                TimeUnit unit = TimeUnit.MINUTES;
                T t = new T(okhttp3.internal.concurrent.c.h, unit);
                this.wrapped = t;
                break;
        }
    }
}
