/*
 * Robolectric tests cover the dashboard fragment inside HomeActivity: the recharge grid and bill
 * list built from the server's active services, the image slider, the refer row and the alert
 * popup. They also check what the screen does when replies arrive after it is gone. Most tests
 * open the home screen with openHome and wait for the grid, because the services come from an
 * asynchronous request. The last test keeps a reference to the fragment, destroys its activity,
 * then feeds it a success reply, a failure reply and an empty image result, and expects no new
 * dialog.
 */
package com.fennotro.ui.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennotro.HomeActivity;
import com.fennotro.HomeTestBase;
import com.fennotro.R;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.SelectionItem;
import com.fennotro.home.MobileRechargeActivity;
import com.fennotro.home.Service;
import com.fennotro.profile.ReferAndEarn;
import com.google.firebase.messaging.FirebaseMessaging;
import com.jama.carouselview.CarouselView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard: services grid and list, slider, refer row and the alert popup. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DashboardFragmentTest extends HomeTestBase {

    private static List<String> names(ViewGroup tiles) {
        // Collects each tile's label in child order, so the comparisons also check the order of
        // the services.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            names.add(((TextView) tiles.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return names;
    }

    @Test
    public void dashboardShowsActiveServicesSlidesAndTheReferRow() throws Exception {
        call(ApiConstants.SET_MPIN_URL, "pin", "1234");
        // Clears the recorded topics so the later check sees only the subscription made while this
        // home screen loads.
        FirebaseMessaging.getInstance().topics.clear();
        HomeActivity activity = openHome();
        ViewGroup grid = activity.findViewById(R.id.glRecharge);
        ViewGroup bills = activity.findViewById(R.id.llBillPayment);
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals(List.of("Mobile Prepaid", "DTH"), names(grid));
        assertEquals("Cashback", ((TextView) grid.getChildAt(1).findViewById(R.id.tvTag)).getText().toString());
        // The prepaid tile has no tag, and INVISIBLE rather than GONE keeps the tag's space.
        assertEquals(View.INVISIBLE, grid.getChildAt(0).findViewById(R.id.rrvTag).getVisibility());
        assertEquals(List.of("Electricity", "Piped Gas"), names(bills));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.referEarnLayout).getVisibility());
        // Opening the dashboard subscribes to the CUSTOMER topic.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("CUSTOMER"));
        CarouselView slider = activity.findViewById(R.id.carouselView);
        // Three slides are expected, and the wait below passes only once a slide image holds a
        // downloaded bitmap wider than 100 pixels.
        assertEquals(3, slider.pager.getAdapter().getItemCount());
        waitFor(() -> slider.findViewById(R.id.slider_image) != null
                && ((ImageView) slider.findViewById(R.id.slider_image)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) slider.findViewById(R.id.slider_image)).getDrawable()).getBitmap().getWidth() > 100);
    }

    @Test
    public void alertPopupShowsTheServedImageUntilClosed() {
        HomeActivity activity = openHome();
        Dialog popup = dialogWith(R.id.ivClose);
        ImageView image = popup.findViewById(R.id.imageView);
        // The popup image is already a bitmap when the dialog is found, and the static
        // showAlertPopup flag is cleared once the popup has been shown.
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        assertFalse(HomeActivity.showAlertPopup);
        popup.findViewById(R.id.ivClose).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void prepaidTileOpensMobileRechargeAndOtherServicesOpenTheServiceScreen() {
        HomeActivity activity = openHome();
        ViewGroup grid = activity.findViewById(R.id.glRecharge);
        waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent recharge = startedBy(activity);
        assertEquals(MobileRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        // The first tile carries service 1 and opens the recharge screen, while the first bill row
        // carries service 5 and opens the general service screen.
        assertEquals("1", ((SelectionItem) recharge.getSerializableExtra("ServiceStatus")).id);
        ((ViewGroup) activity.findViewById(R.id.llBillPayment)).getChildAt(0).performClick();
        Intent bill = startedBy(activity);
        assertEquals(Service.class.getName(), bill.getComponent().getClassName());
        assertEquals("5", ((SelectionItem) bill.getSerializableExtra("ServiceStatus")).id);
    }

    @Test
    public void referRowOpensReferAndEarn() {
        HomeActivity activity = openHome();
        View refer = activity.findViewById(R.id.referEarnLayout);
        waitFor(() -> refer.getVisibility() == View.VISIBLE);
        refer.performClick();
        assertEquals(ReferAndEarn.class.getName(), startedBy(activity).getComponent().getClassName());
    }

    @Test
    public void repliesThatArriveAfterLeavingTheDashboardShowNothing() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        // HomeActivity.services is static, and it becoming non-empty means the dashboard's reply
        // has been handled, so the fragment exists.
        waitFor(() -> !HomeActivity.services.isEmpty());
        // The dashboard is the first child fragment of the navigation host.
        DashboardFragment dashboard = (DashboardFragment) home.get().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment_activity_home).getChildFragmentManager().getFragments().get(0);
        // A real reply is fetched before the activity is destroyed, so the late callback below
        // gets the same data the live screen would.
        String reply = call(ApiConstants.dashboardUrl).toString();
        home.pause().stop().destroy();
        // Counts the dialogs shown so far, including the alert popup, to compare with the count
        // after the late callbacks.
        int shown = ShadowDialog.getShownDialogs().size();

        // The success reply, the failure reply and the image result all reach the fragment after
        // its activity is destroyed, and none of them may show a dialog or throw.
        dashboard.onResult(reply, false);
        dashboard.onResult("{\"status\":\"0\",\"message\":\"Try again later\"}", false);
        new ImageDownloadTask(dashboard).onPostExecute(null);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
