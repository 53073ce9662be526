/*
 * Inflates the shopping layout and returns it as the fragment's view, with no data loading, state
 * or callbacks of its own.
 */
package com.fennotro.history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.fennotro.LayoutRes;

public class ShoppingHistoryFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutRes.fragment_shopping, container, false);

        return v;
    }

}
