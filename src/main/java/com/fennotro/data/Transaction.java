package com.fennotro.data;

import java.math.BigDecimal;

/**
 * One history row: the transaction id, the formatted date, and the credit and debit amounts.
 */
public final class Transaction {
    public final String orderID;
    public final String date;
    public final BigDecimal creditAmount;
    public final BigDecimal debitAmount;

    public Transaction(String orderID, String date, BigDecimal creditAmount, BigDecimal debitAmount) {
        this.orderID = orderID;
        this.date = date;
        this.creditAmount = creditAmount;
        this.debitAmount = debitAmount;
    }
}
