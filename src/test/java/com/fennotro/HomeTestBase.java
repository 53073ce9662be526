package com.fennotro;

import java.util.ArrayList;

import org.junit.Before;
import org.robolectric.Robolectric;

/** One signed-in customer and the home screen its tests open. */
public abstract class HomeTestBase extends AppTestBase {

    @Before
    public void signedIn() throws Exception {
        HomeActivity.services = new ArrayList();
        signIn();
    }

    /** The home screen once its customer info and dashboard replies have arrived. */
    public static HomeActivity openHome() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> !HomeActivity.services.isEmpty());
        return activity;
    }
}
