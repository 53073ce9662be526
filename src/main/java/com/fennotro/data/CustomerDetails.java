package com.fennotro.data;

import java.io.Serializable;

/**
 * The signed-in customer's profile, kept in AppUtils.userSession and saved with the activity state.
 */
public class CustomerDetails implements Serializable {
    public String customerType = "", firstName = "", lastName = "", email = "", mobile = "", pin = "", pincode = "", kycCheck = "", photoFile = "";
}
