package com.fennotro.data;

import java.io.Serializable;

/**
 * One input row of a service operator, as the parameters reply describes it. It travels inside
 * ReportData as an Intent extra, so every field must stay serializable.
 */
public final class ServiceParameter implements Serializable {
    public String paramName;
    public String backendName;
    public String field;
    public String isRequired;
    public String maxLength;
    public String isNumber;
    public String extraParameter;
    public String value;
    public String billFetch;
    public String billPay;
    public String capital;
    public String options;
    public String format;
}
