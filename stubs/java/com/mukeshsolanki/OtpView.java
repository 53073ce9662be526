/*
 * Stands in for the OTP/PIN entry view of the android-otpview-pinview library (com.mukeshsolanki.OtpView),
 * which no registry serves. A plain EditText for digits: its item count is the android:maxLength set in
 * the layout (4 when none), and the completion listener hears the code once that many digits are in.
 */
package com.mukeshsolanki;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class OtpView extends AppCompatEditText {
    private OnOtpCompletionListener completionListener;

    public OtpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getItemCount() == Integer.MAX_VALUE) {
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (completionListener != null && before < count && s.length() == getItemCount()) {
                    completionListener.onOtpCompleted(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public int getItemCount() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return Integer.MAX_VALUE;
    }

    public void setOtpCompletionListener(OnOtpCompletionListener listener) {
        completionListener = listener;
    }
}
