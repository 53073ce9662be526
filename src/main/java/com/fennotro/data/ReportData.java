package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Every field must stay serializable. parameters is a raw list, so its elements must be
 * serializable too.
 */
public final class ReportData implements Serializable {
    public String hasBill;
    public String amountEditable;
    public String planSheet;
    public String operatorRemark;
    public String amountRemark;
    public String numberRemark;
    public ArrayList parameters;
}
