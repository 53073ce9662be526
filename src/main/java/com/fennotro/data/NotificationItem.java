/*
 * Plain record of one saved notification, shown as a row by ItemListAdapter.
 */
package com.fennotro.data;

public final class NotificationItem {
    public String date;
    public String title;
    public String body;
    public String imageUrl;
}
