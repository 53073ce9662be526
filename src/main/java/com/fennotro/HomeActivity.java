/*
 * Runs the home screen: it builds the layout, ties the toolbar and bottom navigation to the
 * navigation graph, asks the server for customer info and requests notification and location
 * permissions. After those steps, and only when the network is up, it checks for app updates: an
 * immediate check when the remote flag mandatory_update_enabled is on or cannot be read, and a
 * flexible check otherwise. Menu actions and server replies share pendingAction, which tells
 * onResult how to parse the next response. Location coordinates live in static AppUtils fields,
 * and this activity saves and restores them across state loss. onResume and onPause rely on the
 * appUpdateManager set by those update checks.
 */
package com.fennotro;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mukeshsolanki.OtpView;
import com.fennotro.data.ApiConstants;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CustomerInfoResponseListener;
import com.fennotro.data.DataReadyListener;
import com.fennotro.data.OperatorStatusRequest;
import com.fennotro.data.ResultCallback;
import com.fennotro.data.ServerRequest;
import com.fennotro.data.UpdateChecker;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import io.github.florent37.shapeofview.shapes.CircleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the DataReadyListener for the customer info request, handled by onReady, and as the
 * ResultCallback for its own server requests, handled by onResult.
 */
public class HomeActivity extends AppCompatActivity implements DataReadyListener, ResultCallback {

    /**
     * Although typed OperatorStatusRequest, this object is used here only to hold the views looked
     * up in onCreate; onReady and showUpdateSnackbar read them, so both must run after onCreate.
     */
    public OperatorStatusRequest homeViews;

    public static ArrayList services = new ArrayList();
    public static ArrayList activeServiceIds = new ArrayList<>();

    /**
     * Built once per instance in the initializer. onPause unregisters it from appUpdateManager,
     * but only when mandatory updates are off.
     */
    public final InstallStateListener updateStateListener;
    /**
     * Registered in the instance initializer, which runs before onCreate, because an activity
     * result launcher must be registered before the activity is started.
     */
    public final ActivityResultLauncher permissionLauncher;
    /**
     * Holds the MPIN creation dialog that onReady builds, so that a successful MPIN reply in
     * onResult can dismiss it.
     */
    public AlertDialog mpinDialog = null;
    /**
     * The fixed codes 1 and 2 that pendingAction is compared against in onResult.
     */
    public final Integer actionSetMpin, actionWhatsapp;
    /**
     * The start value 0 matches neither actionWhatsapp nor actionSetMpin, so onResult does nothing
     * until a menu action sets this. Nothing shown resets it, so every later result is parsed for
     * the last action chosen.
     */
    public Integer pendingAction = 0;
    /**
     * Stays false unless onCreate reads the remote flag with the network up. Its value picks the
     * immediate or flexible update path, the listener that onResume attaches and whether onPause
     * unregisters updateStateListener.
     */
    public boolean mandatoryUpdateEnabled;
    public final boolean isActive = true;

    /**
     * Whether the dashboard may show its alert popup; set here on create, cleared once the popup
     * is shown. Static, so the value is shared by every instance and stays set after the activity
     * is recreated.
     */
    public static Boolean showAlertPopup = false;

    public LocationResultCallback locationCallback;
    public com.google.android.gms.location.FusedLocationProviderClient locationClient;
    public AppUpdateManager appUpdateManager;

    {
        // Instance initializers run before any constructor body, so these values are set before
        // any lifecycle callback.
        mandatoryUpdateEnabled = false;
        actionWhatsapp = 1;
        actionSetMpin  = 2;

        // With this contract the callback gets a single granted or denied result for the
        // notification permission that onCreate launches on API 33 and above.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                new NotificationPermissionCallback(22, this)
        );

        updateStateListener = new InstallStateListener(this);
    }

    /**
     * Request code 101 links this request to onRequestPermissionsResult, where a grant starts
     * location updates and a denial shows the enable location dialog. When the permission is
     * already held, updates start at once without a prompt.
     */
    public final void requestLocationPermission() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            } else {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } else {
            startLocationUpdates();
        }
    }

    /**
     * Asks appUpdateManager for update info and starts a flexible update when one is available
     * (NotificationPermissionListener). If any step throws, an UpdateChecker is run instead, with
     * its two version fields set to empty strings.
     */
    public final void checkForFlexibleUpdate() {
        try {
            // Any exception from here through listener registration is caught below, and the
            // UpdateChecker fallback runs instead.
            this.appUpdateManager = com.google.android.gms.common.wrappers.a_2.d(this);

            Task infoTask = this.appUpdateManager.getAppUpdateInfo();
            Executor mainExecutor = TaskExecutors.MAIN_THREAD;
            infoTask.addOnSuccessListener(mainExecutor, new NotificationPermissionListener(this));
            // The failure listener is built with the value 10. A failed info task does not lead
            // into the catch block, since only exceptions thrown while setting up the task reach
            // it.
            infoTask.addOnFailureListener(mainExecutor, new HttpBytesUtil(10));
        } catch (Exception e) {
            e.printStackTrace();
            Context applicationContext = getApplicationContext();
            UpdateChecker updateChecker = new UpdateChecker();
            updateChecker.latestVersion = "";
            updateChecker.lastFetchedVersion = "";
            updateChecker.activity = this;
            updateChecker.context = applicationContext;
            updateChecker.execute(new String[0]);
        }
    }

    /**
     * Creates a fresh client and callback on each call, then checks the device location settings
     * against a high-accuracy request. What follows is left to the success and failure listeners
     * registered on the settings task.
     */
    public final void startLocationUpdates() {
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        SettingsClient clientSettings = LocationServices.getSettingsClient(this);

        locationCallback = new LocationResultCallback(this, 0);

        LocationRequest request = LocationRequest.create();
        // 5000 milliseconds, so the request asks for a fix about every 5 seconds.
        request.setInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest settingsRequest = new LocationSettingsRequest.Builder().addLocationRequest(request).build();

        // Check the location settings, then react to success or failure
        Task settingsTask = clientSettings.checkLocationSettings(settingsRequest);
        // The same request object goes to the success listener, together with the values 15 and
        // false, so it can use the interval and priority set above.
        settingsTask.addOnSuccessListener(this, new HomeLocationSettingsListener(this, request, 15, false));
        settingsTask.addOnFailureListener(this, new AppUpdateFailureListener(this));
    }

    /**
     * Request code 100 follows location settings. OK runs startLocationUpdates again, which
     * repeats the settings check, and cancel brings back the dialog asking to enable location. Any
     * other code for 100 is ignored.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            switch (resultCode) {
                case RESULT_OK:
                    startLocationUpdates();
                    break;

                case RESULT_CANCELED:
                    showLocationDisabledDialog();
                    break;

                default:
                    break;
            }
        }

        // A failed in-app update is handled like a cancel: both close the activity.
        if (requestCode == 2) {
            switch (resultCode) {
                // A successful update result needs no handling, so the activity stays open.
                case RESULT_OK:
                    break;
                case RESULT_CANCELED:
                    finish();
                    break;
                case ActivityResult.RESULT_IN_APP_UPDATE_FAILED:
                    finish();
                    break;
            }
        }
    }

    /**
     * The dialog cannot be cancelled and has only a positive button, so the user can leave it only
     * through EnableLocationClickListener (mode 2).
     */
    public final void showLocationDisabledDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setCancelable(false);
        builder.setTitle(R.string.please_enable_location);
        builder.setMessage(R.string.location_is_required_for_this_transaction);

        EnableLocationClickListener positiveAction = new EnableLocationClickListener(2, this);

        builder.setPositiveButton(R.string.enable_location, positiveAction);

        Dialog dialog = builder.create();

        // If showing the dialog throws, the error is printed and the user sees no prompt.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the screen in a fixed order: check the views and set the content, set up the toolbar
     * and navigation, send the customer info request, ask for notification and location
     * permissions, then check for updates when the network is up. If any required view is missing,
     * the method throws before the content view is set.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View rootView = getLayoutInflater().inflate(R.layout.activity_home, null, false);
        // Each required child view is looked up in turn; the id of the first missing one is reported
        int id = R.id.appbBar;
        if ((AppBarLayout) ViewBindings.findChildViewById(rootView, id) != null) {
            id = R.id.container;
            RelativeLayout container = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                id = R.id.fabVoucher;
                CircleView fabVoucher = (CircleView) ViewBindings.findChildViewById(rootView, id);
                if (fabVoucher != null) {
                    id = R.id.ivPhoto;
                    ImageView ivPhoto = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (ivPhoto != null) {
                        id = R.id.layout;
                        if ((LinearLayout) ViewBindings.findChildViewById(rootView, id) != null) {
                            id = R.id.nav_view;
                            BottomNavigationView bottomNavigation = (BottomNavigationView) ViewBindings.findChildViewById(rootView, id);
                            if (bottomNavigation != null) {
                                id = R.id.toolbar;
                                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
                                if (toolbar != null) {
                                    id = R.id.tvTitle;
                                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (tvTitle != null) {
                                        RelativeLayout root = (RelativeLayout) rootView;
                                        // The holder is filled from the checked views here, and
                                        // only then is homeViews assigned, so homeViews is never
                                        // left partly filled.
                                        OperatorStatusRequest views = new OperatorStatusRequest(0);
                                        views.container = container;
                                        views.fabVoucher = fabVoucher;
                                        views.photoView = ivPhoto;
                                        views.navView = bottomNavigation;
                                        views.toolbar = toolbar;
                                        views.titleView = tvTitle;
                                        homeViews = views;
                                        // This must come before findViewById and
                                        // findNavController, which search the activity's content.
                                        setContentView(root);
                                        setSupportActionBar((Toolbar) homeViews.toolbar);
                                        getSupportActionBar().setDisplayShowTitleEnabled(false);
                                        BottomNavigationView navView = (BottomNavigationView) findViewById(R.id.nav_view);
                                        // Only the dashboard is a top-level destination, so other
                                        // destinations show an Up arrow in the action bar.
                                        int[] topLevelIds = {R.id.navigation_dashboard};
                                        HashSet topLevelDestinations = new HashSet<>();
                                        topLevelDestinations.add(topLevelIds[0]);
                                        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).build();
                                        int navHostId = R.id.nav_host_fragment_activity_home;
                                        // Read here and used below for the API 33 notification
                                        // permission check.
                                        int sdkInt = Build.VERSION.SDK_INT;
                                        // Walk up the view hierarchy to find the attached NavController
                                        // The layout must host a navigation host with a
                                        // NavController. Otherwise the activity cannot start.
                                        NavController navController = Navigation.findNavController(this, navHostId);
                                        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
                                        // The item-selected listener set right after this call
                                        // replaces the one NavigationUI installs, so
                                        // HomeNavigationListener gets the taps. The fab gets
                                        // HomeButtonListener mode 0 and the photo gets mode 2.
                                        NavigationUI.setupWithNavController((BottomNavigationView) homeViews.navView, navController);
                                        ((CircleView) homeViews.fabVoucher).setOnClickListener(new HomeButtonListener(this, 0));
                                        ((BottomNavigationView) homeViews.navView).setOnItemSelectedListener(new HomeNavigationListener(this));
                                        ((ImageView) homeViews.photoView).setOnClickListener(new HomeButtonListener(this, 2));
                                        // The activity is passed as all three arguments. The
                                        // request below takes its context and owner activity back
                                        // from the listener's fields.
                                        CustomerInfoResponseListener customerInfo = new CustomerInfoResponseListener(this, this, this);
                                        HashMap requestParams = new HashMap<>();
                                        String customerInfoUrl = ApiConstants.customerInfoUrl;
                                        AppCompatActivity activity = customerInfo.context;
                                        AppCompatActivity ownerActivity = customerInfo.activity;
                                        // The request is sent before any permission prompt
                                        // appears.
                                        new ServerRequest(activity, ownerActivity, customerInfoUrl, requestParams, customerInfo, Boolean.TRUE).send();
                                        // Set on every create, even before the customer info reply
                                        // arrives.
                                        showAlertPopup = Boolean.TRUE;
                                        // On API 33 and above the notification permission is
                                        // granted at runtime. When a rationale is due, a dialog
                                        // that cannot be cancelled explains it first. Otherwise
                                        // the system prompt is launched directly.
                                        if (sdkInt >= Build.VERSION_CODES.TIRAMISU && androidx.core.content.ContextCompat.checkSelfPermission(this,
                                                Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                                            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                                                TextAlignment center = TextAlignment.CENTER;
                                                String okText = getResources().getString(R.string.ok);
                                                String noText = getResources().getString(R.string.no);
                                                MaterialDialog permissionAlert = new MaterialDialog.Builder(this)
                                                        .setTitle("Enable Notification Permission", center)
                                                        .setMessage("Notifications will not be shown unless you enable this permission.", center)
                                                        .setCancelable(false)
                                                        .setPositiveButton(okText, R.drawable.ic_baseline_check_30, new NotificationPermissionListener(this))
                                                        .setNegativeButton(noText, R.drawable.ic_baseline_close_24, new HttpBytesUtil(11))
                                                        .build();
                                                permissionAlert.show();
                                            } else {
                                                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                                            }
                                        }
                                        // Runs whatever happens with the notification prompt, so
                                        // both permission requests can be pending together.
                                        requestLocationPermission();
                                        // Without network, mandatoryUpdateEnabled stays false and
                                        // appUpdateManager stays unset, which the later onResume
                                        // and onPause calls run into.
                                        if (AppUtils.isNetworkAvailable(this)) {
                                            try {
                                                // getBoolean returns the activated remote value, or
                                                // false when no value exists for the key.
                                                mandatoryUpdateEnabled = FirebaseRemoteConfig.getInstance().getBoolean("mandatory_update_enabled");
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                // If the flag cannot be read, the code takes the
                                                // stricter path and uses the immediate update check.
                                                mandatoryUpdateEnabled = true;
                                            }

                                            // Every path that does not use the immediate-update
                                            // check, including its failure, ends in
                                            // checkForFlexibleUpdate. Without network, neither path
                                            // runs.
                                            if (mandatoryUpdateEnabled) {
                                                try {
                                                    // The immediate path attaches
                                                    // ImmediateUpdateListener on success and a failure
                                                    // listener built with 10.
                                                    this.appUpdateManager = com.google.android.gms.common.wrappers.a_2.d(this);

                                                    Task infoTask = this.appUpdateManager.getAppUpdateInfo();
                                                    Executor mainExecutor = TaskExecutors.MAIN_THREAD;
                                                    infoTask.addOnSuccessListener(mainExecutor, new ImmediateUpdateListener(this));
                                                    infoTask.addOnFailureListener(mainExecutor, new DomainSuffixMatcher(10));

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    checkForFlexibleUpdate();
                                                }
                                            } else {
                                                checkForFlexibleUpdate();
                                            }
                                        }
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // id still holds the view that failed the last lookup. For example, if ivPhoto is missing,
        // the chain stops after id was set to R.id.ivPhoto, and the message names that resource.
        String message = "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(message);
    }

    /**
     * Taps on an item's action view do not reach onOptionsItemSelected, so each action view gets
     * its own MenuItemClickListener: mode 0 for WhatsApp and mode 1 for notifications.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        MenuItem whatsappItem = menu.findItem(R.id.action_whatsapp);
        View whatsappView = whatsappItem.getActionView();
        whatsappView.setOnClickListener(new MenuItemClickListener(this, whatsappItem, 0));
        MenuItem notificationItem = menu.findItem(R.id.action_notification);
        View notificationView = notificationItem.getActionView();
        notificationView.setOnClickListener(new MenuItemClickListener(this, notificationItem, 1));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * pendingAction is set before the request goes out, so when the reply reaches onResult it is
     * parsed as the WhatsApp support response.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_whatsapp) {
            pendingAction = actionWhatsapp;
            new ServerRequest(this, this, ApiConstants.whatsappSupportUrl, new HashMap<>(), this, true).send();
        } else if (menuItem.getItemId() == R.id.action_notification) {
            startActivity(new Intent(HomeActivity.this, NotificationsActivity.class));
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Chooses the parser by pendingAction, not by which request produced the result. A reply is
     * therefore read according to the last action set when it arrives.
     */
    @Override
    public final void onResult(String result, boolean error) {
        // Failed requests are dropped without any parsing.
        if (!error) {
            if (pendingAction.compareTo(actionWhatsapp) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // The status is compared as text. Android's getString turns a numeric 1 into
                    // "1", so both forms count as success.
                    if (status.equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        String whatsappNumber = data.getString("whatsapp_support");
                        startActivity(Intent.createChooser(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=91" + whatsappNumber)), ""));
                    } else {
                        // A missing message key throws JSONException, which the catch below
                        // prints, and no toast is shown.
                        AppUtils.showToast(HomeActivity.this, jsonObject.getString("message"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (pendingAction.compareTo(actionSetMpin) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("status");
                    // The message is read before the status check, so a reply without it throws
                    // for both outcomes, and the general catch below handles it.
                    String msg = jsonObject.getString("message");
                    // On success the toast is shown and the MPIN dialog is closed. On failure only
                    // the toast is shown, and the dialog stays open for another try.
                    if (status.equals("1")) {
                        AppUtils.showToast(HomeActivity.this, msg);
                        if (mpinDialog != null) {
                            mpinDialog.dismiss();
                        }
                    } else {
                        AppUtils.showToast(HomeActivity.this, msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The coordinates are static AppUtils fields. Saving them here lets them be restored after
        // the process is killed and the activity is recreated.
        savedInstanceState.putString("LATITUDE", AppUtils.latitude);
        savedInstanceState.putString("LONGITUDE", AppUtils.longitude);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This is only called with a non-null bundle, and it puts back whatever was saved, null
        // included.
        AppUtils.latitude = savedInstanceState.getString("LATITUDE");
        AppUtils.longitude = savedInstanceState.getString("LONGITUDE");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Makes the framework call onCreateOptionsMenu again, which rebuilds the menu and
        // reattaches its action view listeners.
        invalidateOptionsMenu();
        try {
            // Each resume asks for update info again. The listener is chosen by the same flag that
            // chose the update path in onCreate. Any exception is printed, and the resume goes on.
            if (mandatoryUpdateEnabled) {
                appUpdateManager.getAppUpdateInfo()
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new com.airbnb.lottie.network.e(27, this));
            } else {
                appUpdateManager.getAppUpdateInfo()
                        .addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppUpdateFailureListener(this));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        try {
            // The listener is unregistered only in flexible mode and only after an update manager
            // exists.
            if (appUpdateManager != null && !mandatoryUpdateEnabled) {
                appUpdateManager.unregisterListener(updateStateListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static so it can be called with any HomeActivity. The activity's homeViews must already be
     * set, because the snackbar attaches to its container. The snackbar stays until acted on, and
     * RESTART runs HomeButtonListener mode 1.
     */
    public static void showUpdateSnackbar(HomeActivity activity) {
        Snackbar snackbar = Snackbar.make(
                (RelativeLayout) activity.homeViews.container, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        HomeButtonListener restartListener = new HomeButtonListener(activity, 1);
        ViewGroup snackbarView = (ViewGroup) snackbar.getView();
        snackbar.setAction("RESTART", restartListener);
        // The action text is colored through the snackbar's first child, which this code expects
        // to be a SnackbarContentLayout.
        int yellowColor = activity.getResources().getColor(R.color.yellow);
        ((SnackbarContentLayout) snackbarView.getChildAt(0))
                .getActionView().setTextColor(yellowColor);
        snackbar.show();
    }

    /**
     * Only the first result is checked. An empty array, as given when a request is interrupted, is
     * ignored. A grant for any code other than 101 does nothing. A denial for 101 brings back the
     * location dialog, and a denial for any other code shows a toast.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (requestCode == 101) {
                    startLocationUpdates();
                }
            } else {
                if (requestCode == 101) {
                    showLocationDisabledDialog();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
            }
        }
    }

    /**
     * Fills in the header from the user session. When the session has an empty pin, it also opens
     * a dialog for creating an MPIN, which cannot be cancelled.
     */
    @Override
    public final void onReady() {
        // The greeting is set only when a profile image exists. A null photoFile or pin would
        // throw here.
        if (!AppUtils.userSession.photoFile.trim().equals("")) {
            // The photo URL is ApiConstants.profileImageUrl followed by the stored file name.
            AppUtils.loadImage(HomeActivity.this, (ImageView) homeViews.photoView, ApiConstants.profileImageUrl + AppUtils.userSession.photoFile);
            ((TextView) homeViews.titleView).setText("Hi, " + AppUtils.userSession.firstName);
        }
        // Only an empty pin opens the dialog. A dialog already stored in mpinDialog is replaced
        // without being dismissed.
        if (AppUtils.userSession.pin.equals("")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setTitle("Create MPIN");
            // Inflated with no parent because the dialog becomes its parent, which is why the lint
            // warning is suppressed.
            @SuppressLint("InflateParams") View newMPINView = LayoutInflater.from(HomeActivity.this).inflate(R.layout.create_mpin_view, null);
            OtpView newMPIN = newMPINView.findViewById(R.id.newMPIN);
            OtpView confirmMPIN = newMPINView.findViewById(R.id.confirmMPIN);
            Button btnUpdate = newMPINView.findViewById(R.id.btnUpdate);
            // The listener gets both input fields so it can compare the two entries, with mode 0.
            btnUpdate.setOnClickListener(new ActionClickListener(this, newMPIN, confirmMPIN, 0));
            builder.setView(newMPINView);
            mpinDialog = builder.create();
            mpinDialog.show();
        }
    }
}
