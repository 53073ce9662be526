/*
 * Robolectric tests of the home screen for a signed-in customer, each opening it through openHome,
 * which waits until the dashboard services list fills. Most tests drive a view and then read back
 * what the activity did: the toast shown, the intent it started, the customer record on the local
 * test server, or the static location fields in AppUtils. The update tests steer a
 * FakeAppUpdateManager through its states. Remote config flags published before openHome choose
 * between the flexible and the immediate update flow. A customer with no saved pin gets the
 * create-MPIN dialog on opening, so tests that need a clear screen set a pin on the server first.
 */
package com.fennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.Toolbar;

import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.UpdateChecker;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.ui.AddMoneyActivity;
import com.fennotro.ui.HistoryActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home screen: header, create-MPIN dialog, menus, bottom navigation, permissions and updates. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HomeActivityTest extends HomeTestBase {

    /**
     * Returns the app's update manager cast to the fake, so each test can script availability,
     * consent, download and install; it is fetched anew from the application on each call.
     */
    private static FakeAppUpdateManager playStore() {
        return (FakeAppUpdateManager) com.google.android.gms.common.wrappers.a_2.d(RuntimeEnvironment.getApplication());
    }

    /**
     * Fills the new and confirm fields of the create-MPIN dialog and presses its button, so each
     * call runs the whole check and submit path again on the same dialog.
     */
    static void submitMpin(Dialog dialog, String pin, String confirm) {
        ((EditText) dialog.findViewById(R.id.newMPIN)).setText(pin);
        ((EditText) dialog.findViewById(R.id.confirmMPIN)).setText(confirm);
        dialog.findViewById(R.id.btnUpdate).performClick();
    }

    @Test
    public void headerGreetsTheCustomerAndShowsThePhoto() throws Exception {
        // Saving a pin first keeps the create-MPIN dialog from appearing, which the last assertion
        // checks.
        call(ApiConstants.SET_MPIN_URL, "pin", "1234");
        // The photo bytes come from the test server's own image folder and are stored as this
        // customer's photo, so the header has a real image to download.
        try (InputStream photo = new URL(server.baseUrl() + "imageBase/slider_1.png").openStream()) {
            server.setPhoto(MOBILE, photo.readAllBytes());
        }
        HomeActivity activity = openHome();
        TextView title = activity.findViewById(R.id.tvTitle);
        // The greeting and the photo arrive in network replies after setup, so both are polled
        // rather than read once.
        waitFor(() -> title.getText().toString().equals("Hi, Asha"));
        ImageView photo = activity.findViewById(R.id.ivPhoto);
        // Only a decoded bitmap more than twice as wide as it is tall passes, which ties the check
        // to the wide image that was stored.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth() > 2 * ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
        // No shown dialog holds the MPIN button, because this customer already has a pin.
        assertTrue(org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.findViewById(R.id.btnUpdate) != null));
    }

    @Test
    public void equalPinsCreateTheMpinAndCloseTheDialog() throws Exception {
        HomeActivity activity = openHome();
        // Without a saved pin the dialog is shown on opening, and dialogWith finds it by the
        // button it contains.
        Dialog dialog = dialogWith(R.id.btnUpdate);
        submitMpin(dialog, "4321", "4321");
        // Dismissal follows the server's reply, so it is polled before the toast and the stored
        // pin are checked.
        waitFor(() -> !dialog.isShowing());
        assertEquals("MPIN created successfully", toastWhenShown());
        assertEquals("4321", server.customer(MOBILE).getString("pin"));
        // Reference equality proves that the dialog found among the shown dialogs is the one the
        // activity keeps in its field.
        assertTrue(activity.mpinDialog == dialog);
    }

    @Test
    public void emptyOrUnequalPinsAreRefusedOnTheDevice() throws Exception {
        openHome();
        Dialog dialog = dialogWith(R.id.btnUpdate);
        // The refusals come in the order the activity tests the fields: empty new pin, then empty
        // confirmation, then a mismatch.
        submitMpin(dialog, "", "");
        assertEquals("Please enter new MPIN", toastWhenShown());
        submitMpin(dialog, "1234", "");
        assertEquals("Please enter confirm MPIN", toastWhenShown());
        submitMpin(dialog, "1234", "1243");
        assertEquals("New & Confirm MPIN does not match.", toastWhenShown());
        // After all three refusals the dialog is still up and the server record has no pin saved,
        // so none of them was submitted.
        assertTrue(dialog.isShowing());
        assertEquals("", server.customer(MOBILE).getString("pin"));
    }

    @Test
    public void aPinTheServerRefusesKeepsTheDialogOpen() throws Exception {
        openHome();
        Dialog dialog = dialogWith(R.id.btnUpdate);
        // "12" passes the on-device checks, being non-empty and the same in both fields, so the
        // refusal message comes back from the server.
        submitMpin(dialog, "12", "12");
        assertEquals("MPIN must be 4 digits", toastWhenShown());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void bottomNavigationOpensWalletHistoryAndRefer() {
        HomeActivity activity = openHome();
        BottomNavigationView navigation = activity.findViewById(R.id.nav_view);
        // Selecting an item fires the navigation listener as a tap would, and startedBy then reads
        // the one intent that selection launched.
        navigation.setSelectedItemId(R.id.navigation_wallet);
        assertEquals(AddMoneyActivity.class.getName(), startedBy(activity).getComponent().getClassName());
        navigation.setSelectedItemId(R.id.navigation_history);
        assertEquals(HistoryActivity.class.getName(), startedBy(activity).getComponent().getClassName());
        navigation.setSelectedItemId(R.id.navigation_refer);
        assertEquals(ReferAndEarn.class.getName(), startedBy(activity).getComponent().getClassName());
    }

    @Test
    public void supportInTheBottomBarOpensWhatsAppForTheServersNumber() {
        HomeActivity activity = openHome();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_support);
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", chosen(activity).getDataString());
    }

    @Test
    public void toolbarMenuOpensWhatsAppAndNotifications() {
        HomeActivity activity = openHome();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar menu is populated after setup, so the test polls for the item before using
        // it.
        waitFor(() -> toolbar.getMenu().findItem(R.id.action_whatsapp) != null);
        toolbar.getMenu().findItem(R.id.action_whatsapp).getActionView().performClick();
        assertEquals("https://api.whatsapp.com/send?phone=919876543210", chosen(activity).getDataString());
        toolbar.getMenu().findItem(R.id.action_notification).getActionView().performClick();
        assertEquals(NotificationsActivity.class.getName(), startedBy(activity).getComponent().getClassName());
    }

    @Test
    public void photoOpensProfileAndVoucherButtonOpensBrandVouchers() {
        HomeActivity activity = openHome();
        activity.findViewById(R.id.ivPhoto).performClick();
        assertEquals(Profile.class.getName(), startedBy(activity).getComponent().getClassName());
        activity.findViewById(R.id.fabVoucher).performClick();
        assertEquals(BrandVoucher.class.getName(), startedBy(activity).getComponent().getClassName());
    }

    @Test
    public void refusedNotificationPermissionIsToldToTheUser() {
        HomeActivity activity = openHome();
        // The registry's request code for the permission launcher, as the system would answer it.
        Bundle state = new Bundle();
        // Saving the registry's state exposes three parallel lists: the registered keys, the keys
        // launched so far, and the request codes by registered position.
        activity.getActivityResultRegistry().onSaveInstanceState(state);
        ArrayList<String> keys = state.getStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS");
        // The first launched key is taken as the permission request, and its position among the
        // registered keys picks its request code from the codes list.
        String launched = state.getStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS").get(0);
        int requestCode = state.getIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS").get(keys.indexOf(launched));
        // The answer is shaped the way the multiple-permissions contract reads it: permission
        // names and grant results in matching arrays, here one denied notification permission.
        Intent answer = new Intent().putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS})
                .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS,
                        new int[]{PackageManager.PERMISSION_DENIED});
        // Dispatching under that code runs the activity's registered callback just as a returning
        // system prompt would.
        activity.getActivityResultRegistry().dispatchResult(requestCode, Activity.RESULT_OK, answer);
        assertEquals("Permission denied", toastWhenShown());
    }

    @Test
    public void notificationRationaleDialogAsksForThePermission() {
        // With a rationale requested for the notification permission, the activity shows its
        // explanation dialog instead of asking straight away.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        HomeActivity activity = openHome();
        Dialog rationale = dialogWith(dev.shreyaspatil.MaterialDialog.R.id.button_positive);
        // Pressing the positive button must both close the dialog and issue the permission
        // request, which the shadow records with request code 999.
        rationale.findViewById(dev.shreyaspatil.MaterialDialog.R.id.button_positive).performClick();
        assertFalse(rationale.isShowing());
        assertEquals(999, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void locationFixIsKeptForTheServiceForms() {
        // Fine location is granted and a GPS fix posted before opening, so the activity's location
        // request is answered by the simulated fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(12.9716);
        fix.setLongitude(77.5946);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .simulateLocation(fix);
        openHome();
        // The coordinates land in static AppUtils strings that are filled asynchronously, so
        // latitude is polled and longitude is read afterwards.
        waitFor(() -> "12.9716".equals(AppUtils.latitude));
        assertEquals("77.5946", AppUtils.longitude);
    }

    @Test
    public void downloadedFlexibleUpdateIsInstalledFromTheRestartSnackbar() {
        // With version code 2 available the fake reports an update, and without the mandatory flag
        // the activity takes the flexible route and asks for confirmation.
        playStore().setUpdateAvailable(2);
        HomeActivity activity = openHome();
        waitFor(() -> playStore().isConfirmationDialogVisible());
        // The fake moves through consent, download start and download completion in this order;
        // skipping a step leaves it short of the downloaded state the snackbar waits for.
        playStore().userAcceptsUpdate();
        playStore().downloadStarts();
        playStore().downloadCompletes();
        View decor = activity.getWindow().getDecorView();
        // The restart snackbar is added to the decor view once the download is reported, so it is
        // polled by its action text.
        waitFor(() -> withText(decor, "RESTART") != null);
        assertTrue(withText(decor, "An update has just been downloaded.") != null);
        // Pressing RESTART asks the manager to complete the update, which the fake shows as its
        // install splash screen.
        withText(decor, "RESTART").performClick();
        assertTrue(playStore().isInstallSplashScreenVisible());
    }

    @Test
    public void mandatoryUpdateRunsTheImmediateFlowAndCancellingItClosesTheApp() {
        // The flag is published and activated before the activity starts, so the update check
        // already sees the mandatory setting.
        FirebaseRemoteConfig.getInstance().publish("mandatory_update_enabled", "true");
        FirebaseRemoteConfig.getInstance().fetchAndActivate();
        playStore().setUpdateAvailable(2);
        HomeActivity activity = openHome();
        waitFor(() -> playStore().isImmediateFlowVisible());
        // Only the immediate flow appears, and the flexible confirmation must stay hidden.
        assertFalse(playStore().isConfirmationDialogVisible());
        // A cancelled result for request code 2 is handed straight to the activity, which finishes
        // in response.
        activity.onActivityResult(2, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storeVersionCheckOfflineOffersNoUpdate() {
        HomeActivity activity = openHome();
        // The home screen loads while online, and only then is the network cut, so the checker
        // runs offline.
        MainActivityTest.setNetwork(false);
        // As checkForFlexibleUpdate runs it when the update service is missing
        UpdateChecker checker = new UpdateChecker();
        // The checker's fields are set by hand to a blank state, since no activity launches it
        // here.
        checker.latestVersion = "";
        checker.lastFetchedVersion = "";
        checker.activity = activity;
        checker.context = activity.getApplicationContext();
        // Dialogs the home screen has already shown are counted first, so the final equality means
        // the checker itself added none.
        int shown = ShadowDialog.getShownDialogs().size();
        checker.execute(new String[0]);
        // Waiting for FINISHED ensures the task's result handling on the main thread has run
        // before the dialog count is compared.
        waitFor(() -> checker.getStatus() == AsyncTask.Status.FINISHED);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }
}
