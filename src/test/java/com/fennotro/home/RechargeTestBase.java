package com.fennotro.home;

import com.fennotro.AppTestBase;
import com.fennotro.data.SelectionItem;

import org.junit.Before;

/** One signed-in customer, and the services the recharge and bill payment screens are opened for. */
public abstract class RechargeTestBase extends AppTestBase {

    @Before
    public void signedIn() throws Exception {
        signIn();
    }

    /** A dashboard service item, active, as the screens receive it. */
    static SelectionItem serviceStatus(String id, String name, String type) {
        SelectionItem item = new SelectionItem();
        item.id = id;
        item.name = name;
        item.type = type;
        item.forPayu = "1";
        item.selected = true;
        return item;
    }

    /** The dashboard's service item that opens mobile recharge (prepaid). */
    static SelectionItem prepaid() {
        return serviceStatus("1", "Mobile Prepaid", "1");
    }
}
