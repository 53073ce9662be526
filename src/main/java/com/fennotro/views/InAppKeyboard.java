/*
 * Turns taps on an in-screen digit pad into edits of the field whose InputConnection the host
 * hands it. The constructor wires every key to onClick, and the host then sets the connection and
 * the submit listener in either order.
 */
package com.fennotro.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;

import com.fennotro.IdRes;
import com.fennotro.LayoutRes;

/**
 * A digit keyboard drawn in the screen (keyboard_layout): digits and delete go to the input
 * connection of the field it serves, and the submit key calls the submit listener.
 */
public class InAppKeyboard extends LinearLayout implements View.OnClickListener {
    public InputConnection inputConnection;
    public KeyboardSubmitListener submitListener;

    public InAppKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(LayoutRes.keyboard_layout, this, true);
        // Digit buttons are looked up as IdRes.button_0 plus the digit, so the ten digit ids must
        // run consecutively from button_0; a gap would give null here and a wrong digit in
        // onClick.
        for (int digit = 0; digit <= 9; digit++) {
            findViewById(IdRes.button_0 + digit).setOnClickListener(this);
        }
        findViewById(IdRes.button_delete).setOnClickListener(this);
        findViewById(IdRes.button_enter).setOnClickListener(this);
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setSubmitListener(KeyboardSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Submit is checked first and needs no input connection; with no listener set, the key
        // does nothing.
        if (id == IdRes.button_enter) {
            if (submitListener != null) {
                submitListener.validatePinAndSubmit();
            }
        } else if (inputConnection != null) {
            if (id == IdRes.button_delete) {
                // With nothing selected, one character before the cursor is removed; with a
                // selection, committing empty text replaces it.
                if (TextUtils.isEmpty(inputConnection.getSelectedText(0))) {
                    inputConnection.deleteSurroundingText(1, 0);
                } else {
                    inputConnection.commitText("", 1);
                }
            } else {
                // The digit is the id's distance from button_0, so button_0 + 7 commits "7".
                inputConnection.commitText(String.valueOf(id - IdRes.button_0), 1);
            }
        }
    }
}
