package com.fennotro.views;

/**
 * Hears the submit key of InAppKeyboard.
 */
public interface KeyboardSubmitListener {
    void validatePinAndSubmit();
}
