/*
 * Serializable holder of report texts, remark strings and two untyped lists, items and parameters,
 * with no logic of its own.
 */
package com.fennotro.data;

import java.io.Serializable;
import java.util.ArrayList;

public final class ReportData implements Serializable {
    public String title;
    public String subtitle;
    public String header;
    public String status;
    public String note;
    public String footer;
    public ArrayList items;
    public String hasBill, amountEditable, planSheet, operatorRemark, amountRemark, numberRemark;
    public ArrayList parameters;
}
