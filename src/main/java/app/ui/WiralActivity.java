/*
 * Base class for the app's device screens. It gives each screen the shared Bluetooth connection,
 * an HTTP API client and preferences, and turns EventBus events into dialogs and navigation.
 * Device responses arrive at wiralResponse, which dispatches on the command byte to telemetry,
 * battery updates, hooks that subclasses override, or error dialogs. Outgoing commands go through
 * the sendCommandNN methods, which send only while ensureConnected holds. Many branches test the
 * concrete subclass with instanceof, so the capture, time-lapse, speed-curve and automatic screens
 * get dialogs and navigation that other screens do not. startChecks runs its gates in order and
 * re-enters itself from the permission and activity result callbacks.
 */
package app.ui;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.garlarix.MyApp;
import com.garlarix.api_models.BaseRes;
import app.model.BleRequest;
import app.model.BleResponse;
import app.model.DeviceData;
import app.network.ApiService;
import app.network.ApiServiceFactory;
import ble.BleManager;
import ble.BluetoothHelper;
import ble.PacketCodec;
import ble.ScanDataModel;
import app.databinding.DialogPermissionnewBinding;
import com.garlarix.events.BluetoothFailedEvent;
import com.garlarix.events.ConnectTimeoutEvent;
import com.garlarix.events.ConnectedEvent;
import com.garlarix.events.DeviceDiscoveredEvent;
import com.garlarix.events.DeviceFoundEvent;
import com.garlarix.events.DeviceNotFoundEvent;
import com.garlarix.events.DisconnectedEvent;
import com.garlarix.events.TimeoutEvent;
import com.garlarix.log.AppLogger;
import com.garlarix.main.AutomaticActivity;
import com.garlarix.main.AutomaticProgressActivity;
import com.garlarix.main.CaptureActivity;
import com.garlarix.main.ConnectPhoneActivity;
import com.garlarix.main.ConnectPhoneInfo;
import com.garlarix.main.MainActivity;
import com.garlarix.main.R;
import com.garlarix.main.SetEndPointsActivity;
import com.garlarix.main.SpeedCurvesActivity;
import com.garlarix.main.SpeedCurvesProgressActivity;
import com.garlarix.main.TimeLapseActivity;
import com.garlarix.main.TimeLapseProgressActivity;
import com.garlarix.main.TutorialVideoActivity;
import com.garlarix.prefs.AppPreferences;
import com.garlarix.view.HelveticaNeueMediumEditTextClass;

import java.io.File;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.disposables.CompositeDisposable;
import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WiralActivity extends AppCompatActivity {

    /**
     * Requested together with code 111; onRequestPermissionsResult reads results[0] and results[1]
     * in this order.
     */
    public static final String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Only checked on API 33 and above, and requested with code 115.
     */
    public static final String[] notificationPermissions = {"android.permission.POST_NOTIFICATIONS"};

    /**
     * Holds the process-wide BluetoothHelper.instance, created by the first onCreate that finds it
     * null, so every screen uses the same helper.
     */
    public BluetoothHelper wiralManager;
    public AppPreferences prefs;

    public ImageView batteryIcon;
    public ImageView bluetoothIcon;
    /**
     * This class never creates the dialog; dismissProgressDialog and handleError close it when it
     * is showing.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept so checkGpsEnabled can close an earlier location prompt before it shows a new one.
     */
    public AlertDialog gpsDialog;
    public ImageView settingIcon;

    /**
     * Each field holds the latest dialog of its kind built by this screen, and the isShowing
     * guards elsewhere use it to stop a second copy. onStop closes every one of them except
     * shortDistanceDialog.
     */
    public Dialog lowBatteryDialog, connectionLostDialog, mainUnitLostDialog, endNotSetDialog, crashDetectDialog, overheatingDialog, shortDistanceDialog;
    // the toolbar popups, kept so that hidePopups can close them
    public Dialog batteryPopup, connectPopup, settingPopup;
    /**
     * Built in onCreate from an OkHttp client with 60-second connect and read timeouts and the
     * auth header interceptor.
     */
    public ApiService apiService;
    /**
     * Disposed in onDestroy, which cancels any subscriptions a screen added to it.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();


    /**
     * Float division, then rounding. Rotation 60 gives (60/60) * 0.052 * 3.14159 * 100 = 16.34,
     * which rounds to 16. Rotation 30 gives 8.17, which rounds to 8, and 0 gives 0.
     */
    public static int calcWheelDistance(float rotation) {
        return (int) Math.round((rotation / 60) * 0.052 * 3.14159 * 100.0);

    }

    /**
     * Pads to at least two digits with a leading zero, using the default locale: 5 gives "05", 0
     * gives "00" and 123 stays "123".
     */
    public static String formatTwoDigits(long value) {
        return String.format("%1$02d", value);
    }

    // lets listeners outside this class run the default back handling
    public static void callSuperOnBackPressed(WiralActivity activity) {
        activity.superOnBackPressed();
    }

    /**
     * Private wrapper so the static helper can reach super.onBackPressed and skip this class's
     * exit-confirm override.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * With newTask, the flags clear the existing task, so the destination becomes the only
     * activity and Back leaves the app from there. A null bundle adds no extras.
     */
    public final void startActivityWithExtras(Class<?> destination, Bundle bundle, boolean newTask) {
        Intent intent = new Intent(WiralActivity.this, destination);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (newTask)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Default reaction to command 34 from wiralResponse. On the seven capture-type screens it
     * sends command 20 and then command 19; on other screens it does nothing.
     */
    public void onCaptureStarted(BleResponse response) {
        if (this instanceof CaptureActivity || this instanceof TimeLapseActivity
                || this instanceof TimeLapseProgressActivity || this instanceof SpeedCurvesActivity
                || this instanceof SpeedCurvesProgressActivity || this instanceof AutomaticActivity
                || this instanceof AutomaticProgressActivity) {
            sendCommand20();
            sendCommand19();
        }
    }

    /**
     * With CLEAR_TOP, if the destination is already in the back stack, the activities above it are
     * closed and it comes to the front rather than a new copy stacking on top.
     */
    public final void startActivityClearTop(Class<?> destination) {
        Intent intent = new Intent(WiralActivity.this, destination);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }



    /**
     * Every failure gives the same retry toast and closes the progress dialog; the throwable's
     * text is never shown.
     */
    public final void handleError(Throwable error) {
        error.getMessage();
        showToast(getString(R.string.strTryAgain));
        dismissProgressDialog();
    }

    /**
     * The start-up gates run in a fixed order: location permission, then Bluetooth runtime
     * permissions on API 31+, then notification permission on API 33+, then Bluetooth switched on,
     * then GPS on. Each gate that fails starts a request and returns. Its result callback calls
     * startChecks again, so the chain restarts from the top until every gate passes.
     */
    public final void startChecks() {
        if (!hasPermissions(locationPermissions)) {
            // The explanation dialog comes before the system prompt; the request with code 111 is
            // only issued when its button is pressed.
            Dialog dialog = new Dialog(this, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Window window = dialog.getWindow();
            // Fails at once with NullPointerException if the dialog has no window, instead of
            // later in setLayout.
            Objects.requireNonNull(window);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.dialog_permission);
            Window dialogWindow = dialog.getWindow();
            Point size = new Point();
            WindowManager windowManager = dialogWindow.getWindowManager();
            windowManager.getDefaultDisplay().getSize(size);
            // The dialog takes 80% of the display width; a 1080-pixel-wide screen gives an
            // 864-pixel dialog.
            double dialogWidth = size.x * 0.8d;
            dialogWindow.setLayout((int) dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            dialog.findViewById(R.id.btnBackMenu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    ActivityCompat.requestPermissions(WiralActivity.this, locationPermissions, 111);
                }
            });
            dialog.show();
            return;
        }
        // On API 31 and above, the scan, connect and advertise permissions are all required. Any
        // one missing triggers a single request for all three with code 114.
        if (VERSION.SDK_INT >= 31 && (VERSION.SDK_INT >= 31
                ? !hasPermissions(new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"})
                : !hasPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}))) {
            if (VERSION.SDK_INT >= 31) {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_ADVERTISE"}, 114);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 114);
            }
            return;
        }
        // Below API 33 the notification permission is not checked at all.
        if (VERSION.SDK_INT < 33 || hasPermissions(notificationPermissions)) {
            // Returns here while Bluetooth is off; the enable request comes back through
            // onActivityResult with code 112.
            if (!ensureBluetoothEnabled()) return;
            // stopWiralScan runs only once GPS is on; with GPS off, checkGpsEnabled shows its
            // prompt instead.
            if (checkGpsEnabled(true)) {
                stopWiralScan();
                prefs.setBoolean("firstTimeCall", true);
                if (prefs.getBoolean("firstTimeCall", false)) {
                    prefs.setBoolean("firstTimeCall", false);
                    prefs.setBoolean("updateFunctionCall", true);
                }
            }
        } else {
            ActivityCompat.requestPermissions(this, notificationPermissions, 115);
        }
    }

    /**
     * Returns whether the GPS provider is enabled; a missing LocationManager or any exception from
     * the query counts as disabled. With isAlert it also shows the location prompt when GPS is
     * off, so passing false makes a silent check.
     */
    public final boolean checkGpsEnabled(boolean isAlert) {
        boolean gpsEnabled = false;
        LocationManager lm = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        try {
            gpsEnabled = lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ignored) {

        }
        if (!gpsEnabled && isAlert) {
            // Keeps one prompt at a time: an earlier one still open is closed first.
            if (gpsDialog != null && gpsDialog.isShowing())
                gpsDialog.dismiss();

            TextView message = new TextView(this);
            message.setPadding(10, 10, 10, 10);
            final SpannableString linkedText = new SpannableString(getText(R.string.strLocationPermissionText));
            // Turns web addresses inside the string resource into links, and LinkMovementMethod
            // makes them respond to taps inside the TextView.
            Linkify.addLinks(linkedText, Linkify.WEB_URLS);
            message.setText(linkedText);
            message.setMovementMethod(LinkMovementMethod.getInstance());

            // Any exception while building or showing the prompt is swallowed; the GPS state is
            // still returned.
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setTitle("Location Permission");
                // Not cancelable, so the prompt closes only through its two buttons.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.strOk), new LocationSettingsClickListener(this));
                builder.setNegativeButton(getString(R.string.strCancel), new CancelClickListener(this));
                builder.setView(message);
                gpsDialog = builder.show();

            } catch (Exception ignored) {

            }
        }
        return gpsEnabled;
    }

    /**
     * Returns whether a network is connected or connecting. When there is no active network,
     * getActiveNetworkInfo returns null, the call on it throws inside the try, and the result
     * stays false. With isAlert, a no-network dialog is shown and its button closes it.
     */
    public final boolean checkNetworkConnected(boolean isAlert) {

        boolean isConnected = false;

        try {
            final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));

            if (connectivityManager != null) {
                isConnected = connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting();
            }

        } catch (Exception ignored) {

        }

        if (!isConnected && isAlert) {

            final Dialog dialog = new Dialog(WiralActivity.this, R.style.DialogTheme);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.dialog_no_network);
            Window window = dialog.getWindow();
            Point size = new Point();

            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);

            int width = (int) (size.x * 0.8);

            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);

            dialog.findViewById(R.id.btnBackMenu).setOnClickListener(new PopupDismissClickListener(dialog));

            dialog.show();
        }

        return isConnected;
    }

    /**
     * True only when the status equals "Success" ignoring case; any other status toasts the
     * server's message. A null model gets a generic retry toast.
     */
    public final boolean checkResponseSuccess(BaseRes model) {
        if (model == null) {
            showToast("Please Try Again!");
            return false;
        }


        if ("Success".equalsIgnoreCase(model.getStatus())) {
            return true;
        } else {
            showToast(model.getMsg());
            return false;
        }
    }

    /**
     * Hook with an empty default, called from wiralResponse for command 33; subclasses override it
     * when they need to react.
     */
    public void onCommandAck(BleResponse response) {

    }

    /**
     * Hook for command 32, empty by default.
     */
    public void onCommandNak(BleResponse response) {

    }

    /**
     * The default reaction to command 69 answers with command 36; subclasses may override it.
     */
    public void onStopRequested(BleResponse response) {
        sendCommand36();
    }

    /**
     * Called by the delayed runnable in updateTelemetry after the end-not-set dialog closes
     * because both ends reported set.
     */
    public void onEndPointsSet() {

    }

    /**
     * Called after command 68 has stored the new position in the shared DeviceData.
     */
    public void onDistanceUpdated() {

    }

    /**
     * Called when mainUnitLostDialog is closed by command 34 or by onStop; both paths remove its
     * dismiss listener first, so the call is made by hand.
     */
    public void onDialogDismissed() {

    }

    /**
     * Called after the metric switch in the settings popup has saved MODE_METRIC.
     */
    public void onMetricModeChanged() {

    }

    /**
     * Called after the mode switch in the settings popup has saved SLOW_MODE.
     */
    public void onSlowModeChanged() {

    }

    /**
     * Copies each telemetry field of a command 67 response into the shared DeviceData. On the
     * seven capture-type screens it then drives the end-not-set dialog. When an end is missing and
     * no dialog is up, it builds one. While the dialog is up, each later message either closes it
     * once both ends report set, or polls again with command 19.
     */
    public void updateTelemetry(BleResponse response) {
        // deviceConnected replaces this shared object on each new connection, so values from an
        // earlier device are not carried over.
        DeviceData deviceData = MyApp.instance.deviceData;
        deviceData.batteryMainUnit = response.batteryMainUnit;
        deviceData.position = response.position;
        deviceData.speed = response.speed;
        deviceData.left = response.left;
        deviceData.right = response.right;
        deviceData.leftPosition = response.leftPosition;
        deviceData.rightPosition = response.rightPosition;

        if (this instanceof TimeLapseActivity || this instanceof TimeLapseProgressActivity
                || this instanceof SpeedCurvesActivity || this instanceof SpeedCurvesProgressActivity
                || this instanceof AutomaticActivity || this instanceof AutomaticProgressActivity
                || this instanceof CaptureActivity) {
            if (endNotSetDialog != null && endNotSetDialog.isShowing()) {
                // Both ends are reported set. The other connection dialogs close first, with their
                // listeners removed so their dismiss navigation does not run.
                if ((response.left) && (response.right)) {
                    if (mainUnitLostDialog != null && mainUnitLostDialog.isShowing()) {
                        mainUnitLostDialog.setOnDismissListener(null);
                        mainUnitLostDialog.dismiss();
                    }
                    if (connectionLostDialog != null && connectionLostDialog.isShowing()) {
                        connectionLostDialog.setOnDismissListener(null);
                        connectionLostDialog.dismiss();
                    }

                    // The progress screens finish immediately. The delayed runnable still
                    // dismisses the dialog and calls onEndPointsSet 2000 ms later, once for the
                    // dialog however many messages queue it.
                    if ((this instanceof TimeLapseProgressActivity) || (this instanceof SpeedCurvesProgressActivity)
                            || (this instanceof AutomaticProgressActivity)) {
                        finish();
                    }


                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // a run queued by an earlier message has already closed the dialog
                            if (!endNotSetDialog.isShowing()) return;
                            endNotSetDialog.setOnDismissListener(null);
                            endNotSetDialog.dismiss();
                            WiralActivity.this.onEndPointsSet();
                        }
                    }, 2000);
                } else {
                    // One end is still missing, so command 19 is sent again on each telemetry
                    // message while the dialog shows.
                    sendCommand19();
                }

                // left and right were just copied from this response, so the rows follow the
                // latest message. For example, left set and right not set shows only the llLeft
                // row.
                if ((MyApp.instance.deviceData.left) && (MyApp.instance.deviceData.right)) {
                    (endNotSetDialog.findViewById(R.id.llLeft)).setVisibility(View.VISIBLE);
                    (endNotSetDialog.findViewById(R.id.llRight)).setVisibility(View.VISIBLE);
                } else {
                    (endNotSetDialog.findViewById(R.id.llLeft)).setVisibility(View.INVISIBLE);
                    (endNotSetDialog.findViewById(R.id.llRight)).setVisibility(View.INVISIBLE);
                    if (MyApp.instance.deviceData.left) {
                        (endNotSetDialog.findViewById(R.id.llLeft)).setVisibility(View.VISIBLE);
                    }
                    if (MyApp.instance.deviceData.right) {
                        (endNotSetDialog.findViewById(R.id.llRight)).setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // The dialog opens only when an end is missing; a message with both ends set and
                // no dialog showing changes nothing here.
                if ((!response.left) || (!response.right)) {
                    endNotSetDialog = new Dialog(this, R.style.DialogTheme);
                    endNotSetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Objects.requireNonNull(endNotSetDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    endNotSetDialog.setContentView(R.layout.dialog_end_not_set);
                    Window window = endNotSetDialog.getWindow();
                    Point size = new Point();

                    Display display = window.getWindowManager().getDefaultDisplay();
                    display.getSize(size);

                    double width = 0.8 * size.x;
                    window.setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
                    endNotSetDialog.setOnDismissListener(new SetEndPointsDismissListener(this));
                    endNotSetDialog.findViewById(R.id.btnBackMenu).setOnClickListener(new EndNotSetClickListener(this));
                    endNotSetDialog.show();
                }
            }
        }
    }

    /**
     * Each sendCommandNN builds a request with only cmd set and encodes it, then sends it only if
     * connected. When not connected, ensureConnected sends the user to the connect screen and
     * closes this one, so the command is dropped. The same pattern holds for commands 19, 20, 21
     * and 36 below.
     */
    public final void sendCommand18() {
        BleRequest request = new BleRequest();
        request.cmd = 18;
        PacketCodec.encodeRequest(request);
        if (ensureConnected()) {
            getDeviceManager().sendRequest(request);
        }
    }

    public final void sendCommand19() {
        BleRequest request = new BleRequest();
        request.cmd = 19;
        PacketCodec.encodeRequest(request);
        if (ensureConnected()) {
            getDeviceManager().sendRequest(request);
        }
    }

    public final void sendCommand20() {
        BleRequest request = new BleRequest();
        request.cmd = 20;
        PacketCodec.encodeRequest(request);
        if (ensureConnected()) {
            getDeviceManager().sendRequest(request);
        }
    }

    public final void sendCommand21() {
        BleRequest request = new BleRequest();
        request.cmd = 21;
        PacketCodec.encodeRequest(request);
        if (ensureConnected()) {
            getDeviceManager().sendRequest(request);
        }
    }

    public final void sendCommand36() {
        BleRequest request = new BleRequest();
        request.cmd = 36;
        PacketCodec.encodeRequest(request);
        if (ensureConnected()) {
            getDeviceManager().sendRequest(request);
        }
    }

    /**
     * Maps the main unit battery level to an icon. Levels 4, 3 and 2 pick the 100, 75 and 50
     * icons, tinted white on the six time-lapse, speed-curve and automatic screens and in the
     * normal text colour elsewhere. Any other value, including 0, 1 or above 4, shows the red 25
     * icon in the seek-bar colour on every screen. Screens without the icon are left alone.
     */
    public final void updateBatteryIcon() {
        if (batteryIcon != null) {
            if (MyApp.instance.deviceData.batteryMainUnit == 4) {
                if ((WiralActivity.this instanceof TimeLapseActivity)
                        || (WiralActivity.this instanceof TimeLapseProgressActivity)
                        || (WiralActivity.this instanceof SpeedCurvesActivity)
                        || (WiralActivity.this instanceof SpeedCurvesProgressActivity)
                        || (WiralActivity.this instanceof AutomaticActivity)
                        || (WiralActivity.this instanceof AutomaticProgressActivity)
                ) {
                    batteryIcon.setColorFilter(ContextCompat.getColor(WiralActivity.this, R.color.colorTextWhite), PorterDuff.Mode.SRC_IN);
                } else {
                    batteryIcon.setColorFilter(ContextCompat.getColor(WiralActivity.this, R.color.colorText), PorterDuff.Mode.SRC_IN);
                }
                batteryIcon.setImageResource(R.drawable.battery_100);
            } else if (MyApp.instance.deviceData.batteryMainUnit == 3) {
                if ((WiralActivity.this instanceof TimeLapseActivity)
                        || (WiralActivity.this instanceof TimeLapseProgressActivity)
                        || (WiralActivity.this instanceof SpeedCurvesActivity)
                        || (WiralActivity.this instanceof SpeedCurvesProgressActivity)
                        || (WiralActivity.this instanceof AutomaticActivity)
                        || (WiralActivity.this instanceof AutomaticProgressActivity)
                ) {
                    batteryIcon.setColorFilter(ContextCompat.getColor(WiralActivity.this, R.color.colorTextWhite), PorterDuff.Mode.SRC_IN);
                } else {
                    batteryIcon.setColorFilter(ContextCompat.getColor(WiralActivity.this, R.color.colorText), PorterDuff.Mode.SRC_IN);
                }
                batteryIcon.setImageResource(R.drawable.battery_75);
            } else if (MyApp.instance.deviceData.batteryMainUnit == 2) {
                if (WiralActivity.this instanceof TimeLapseActivity
                        || (WiralActivity.this instanceof TimeLapseProgressActivity)
                        || (WiralActivity.this instanceof SpeedCurvesActivity)
                        || (WiralActivity.this instanceof SpeedCurvesProgressActivity)
                        || (WiralActivity.this instanceof AutomaticActivity)
                        || (WiralActivity.this instanceof AutomaticProgressActivity)
                ) {
                    batteryIcon.setColorFilter(ContextCompat.getColor(WiralActivity.this, R.color.colorTextWhite), PorterDuff.Mode.SRC_IN);
                } else {
                    batteryIcon.setColorFilter(ContextCompat.getColor(WiralActivity.this, R.color.colorText), PorterDuff.Mode.SRC_IN);
                }
                batteryIcon.setImageResource(R.drawable.battery_50);
            } else {
                batteryIcon.setColorFilter(ContextCompat.getColor(WiralActivity.this, R.color.colorSeekBar), PorterDuff.Mode.SRC_IN);
                batteryIcon.setImageResource(R.drawable.battery_25_red);
            }
        }
    }

    /**
     * True when the shared BleManager reports a connection. Otherwise it opens
     * ConnectPhoneActivity with CLEAR_TOP, finishes this screen and returns false, so a caller on
     * a dropped connection also loses its screen.
     */
    public final boolean ensureConnected() {
        if (getDeviceManager().isConnected) return true;
        startActivityClearTop(ConnectPhoneActivity.class);
        finish();
        return false;
    }

    /**
     * True only if an adapter exists and is switched on. Otherwise it launches the system
     * enable-Bluetooth request with code 112 and returns false, and onActivityResult re-checks and
     * resumes startChecks. A device with no adapter gets the same request.
     */
    public final boolean ensureBluetoothEnabled() {

        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);

        final BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            this.startActivityForResult(enableBtIntent, 112);
            return false;
        }


        return true;
    }

    /**
     * Shows a popup near the top-right toolbar with the battery range for
     * deviceData.batteryMainUnit, using the same level mapping as updateBatteryIcon. The dialog is
     * kept in batteryPopup for hidePopups. Any exception while building it is printed and no popup
     * appears.
     */
    public void showBatteryPopup(View v) {
        try {
            Dialog dialog = batteryPopup = new Dialog(WiralActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.dialog_bettery_level);
            String range;
            if (MyApp.instance.deviceData.batteryMainUnit == 4) {
                range = "100 - 75%";
            } else if (MyApp.instance.deviceData.batteryMainUnit == 3) {
                range = "75 - 50%";
            } else if (MyApp.instance.deviceData.batteryMainUnit == 2) {
                range = "50 - 25%";
            } else {
                range = "25 - 0%";
            }
            TextView tv = dialog.findViewById(R.id.tvBattery);

            tv.setText("Battery level main unit " + range);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.TOP | Gravity.RIGHT;
            // The popup is offset from the right edge by twice the icon's width and down by its
            // height. A 48-pixel icon puts it 96 pixels from the right and 48 from the top.
            wlp.x = v.getWidth() + v.getWidth();
            wlp.y = v.getHeight();

            window.setAttributes(wlp);

            // The window is non-focusable only around the show call, and the flag is cleared right
            // after. This is the common pattern for showing a dialog without the system bars
            // returning in immersive mode; the decor flags below hide the bars on the popup
            // itself.
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            int layoutOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

            int uiOptions =
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

            window.getDecorView().setSystemUiVisibility(uiOptions | layoutOptions);

            dialog.show();

            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Popup offering to switch devices. Its button disconnects and removes the saved
     * CURRENT_DEVICE address, so deviceFound stores whichever device is found next. It then opens
     * ConnectPhoneActivity as a new task, clearing every other screen.
     */
    public void showConnectToWiralPopup(View v) {
        final Dialog dialog = connectPopup = new Dialog(WiralActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_connect_to_wiral);

        dialog.findViewById(R.id.btnConnectOtherDevice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                disconnectWiralDevice();

                AppPreferences.editor.remove("CURRENT_DEVICE").apply();
                startActivityWithExtras(ConnectPhoneActivity.class, null, true);
                WiralActivity.this.finish();
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        // One icon width from the right edge, between the battery popup at two widths and the
        // settings popup at none.
        wlp.x = v.getWidth();
        wlp.y = v.getHeight();

        window.setAttributes(wlp);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        int layoutOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;


        int uiOptions =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        window.getDecorView().setSystemUiVisibility(uiOptions | layoutOptions);

        dialog.show();

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

    }

    /**
     * Settings popup. The two switches load SLOW_MODE and MODE_METRIC, defaulting to true when
     * unset, and each change is saved at once and reported to its hook. On MainActivity the metric
     * and mode rows and their dividers are hidden, but the switches are still looked up and wired.
     * The other buttons open the store listing, the help page and a share sheet for the log file.
     */
    public void showSettingPopup(View v) {
        final Dialog dialog = settingPopup = new Dialog(WiralActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_settings);
        if (this instanceof MainActivity) {
            dialog.findViewById(R.id.llMetric).setVisibility(View.GONE);
            dialog.findViewById(R.id.llMode).setVisibility(View.GONE);
            dialog.findViewById(R.id.view1).setVisibility(View.GONE);
            dialog.findViewById(R.id.view11).setVisibility(View.GONE);

            dialog.findViewById(R.id.view11).setVisibility(View.GONE);
        }

        Switch slowMode = dialog.findViewById(R.id.switchMode);
        Switch metricMode = dialog.findViewById(R.id.switchMetric);

        slowMode.setChecked(prefs.getBoolean("SLOW_MODE", true));
        metricMode.setChecked(prefs.getBoolean("MODE_METRIC", true));

        slowMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                prefs.setBoolean("SLOW_MODE", isChecked);
                onSlowModeChanged();
            }
        });

        metricMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                prefs.setBoolean("MODE_METRIC", isChecked);
                onMetricModeChanged();
            }
        });

        dialog.findViewById(R.id.btnUpdateFirmware).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context context = WiralActivity.this;
                dialog.dismiss();
                try {
                    // The market: intent needs an app store app; if none handles it,
                    // ActivityNotFoundException falls back to the web listing.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.railcam")));
                } catch (ActivityNotFoundException anfe) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.railcam")));
                }
            }
        });

        dialog.findViewById(R.id.btnHelp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse("https://support.example/hc/en-us"));
                WiralActivity.this.startActivity(browserIntent);
            }
        });

        dialog.findViewById(R.id.btnShareLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("text/plain");
                final Context context = WiralActivity.this;

                AppLogger logger = AppLogger.getInstance(context);
                Context loggerContext = logger.context;
                Uri logFileUri;
                // Points the logger at a "Wiral" folder in the external cache and shares
                // LOGFILE.txt from it. Above API 23 the file is exposed through FileProvider with
                // the authority package name plus ".provider"; at 23 and below it is a plain file
                // URI. If building the URI fails, the chooser still opens with a null stream.
                try {
                    logger.logDirectory = new File(loggerContext.getExternalCacheDir(), "Wiral");
                    File logFile = new File(logger.logDirectory.getAbsolutePath(), "LOGFILE.txt");
                    logFileUri = Build.VERSION.SDK_INT > 23
                            ? FileProvider.getUriForFile(loggerContext, loggerContext.getPackageName() + ".provider", logFile)
                            : Uri.fromFile(new File(logFile.getAbsolutePath()));
                } catch (Exception e) {
                    e.printStackTrace();
                    logFileUri = null;
                }
                emailIntent.putExtra(android.content.Intent.EXTRA_STREAM, logFileUri);

                context.startActivity(Intent.createChooser(emailIntent, "Share file using"));
            }
        });

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.TOP | Gravity.RIGHT;
        // No x offset, so this popup sits against the right edge.
        wlp.y = v.getHeight();
        window.setAttributes(wlp);
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        int layoutOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        int uiOptions =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        window.getDecorView().setSystemUiVisibility(uiOptions | layoutOptions);

        dialog.show();

        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * Back behaves differently when this screen is the only activity in the most recent task and
     * is on top of it. The connect screens then go to MainActivity, and every other screen asks
     * for confirmation before leaving. In all other cases the default Back runs.
     */
    @Override
    public void onBackPressed() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(10);
        if (taskList.get(0).numActivities == 1 && taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            if ((this instanceof ConnectPhoneActivity) || (this instanceof ConnectPhoneInfo)) {
                startActivityClearTop(MainActivity.class);
                finish();
            } else {
                try {
                    final Dialog dialog = new Dialog(WiralActivity.this, R.style.DialogTheme);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.setContentView(R.layout.dialog_confirm_yes_no);
                    dialog.findViewById(R.id.btnYes).setOnClickListener(new ExitConfirmClickListener(this, dialog));


                    dialog.findViewById(R.id.btnNo).setOnClickListener(new SimpleDismissClickListener(dialog));


                    Window window = dialog.getWindow();
                    Point size = new Point();

                    Display display = window.getWindowManager().getDefaultDisplay();
                    display.getSize(size);

                    // The confirmation dialog also takes 80% of the display width.
                    int width = (int) (size.x * 0.8);
                    window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sets up what every screen shares: the BluetoothHelper (created only if none exists yet),
     * preferences, the API service and click listeners on the toolbar icons that exist.
     * FLAG_KEEP_SCREEN_ON keeps the display awake while this window is visible.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (BluetoothHelper.instance == null) {
            BluetoothHelper.instance = new BluetoothHelper(this);
        }
        wiralManager = BluetoothHelper.instance;
        prefs = AppPreferences.getInstance(this);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new AuthHeaderInterceptor())
                .build();
        apiService = ApiServiceFactory.createService(client);


        // Any of the three icons may be missing, so each is null-checked before a listener is
        // attached.
        batteryIcon = findViewById(R.id.imgBettery);
        bluetoothIcon = findViewById(R.id.imgBluetooth);
        settingIcon = findViewById(R.id.imgSetting);

        if (batteryIcon != null) batteryIcon.setOnClickListener(new BatteryPopupClickListener(this));

        if (bluetoothIcon != null)
            bluetoothIcon.setOnClickListener(new ConnectWiralPopupClickListener(this));

        if (settingIcon != null) settingIcon.setOnClickListener(new SettingPopupClickListener(this));

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
    }

    /**
     * Handles the three request codes issued by startChecks. When every requested permission is
     * granted, the chain restarts. Otherwise, if the system would still show the prompt for every
     * permission in the request, a dialog asks again with the same code. If it would not for any
     * one of them, for example after the user chose not to be asked again, the dialog is shown
     * with code 100.
     */
    @Override
    public final void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
        super.onRequestPermissionsResult(code, permissions, results);

        if (code == 111) { //Location Permission
            if ((results.length > 0) && (results[0] == PackageManager.PERMISSION_GRANTED) && (results[1] == PackageManager.PERMISSION_GRANTED)) {
                startChecks();
            } else {
                if ((ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION")) && (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_COARSE_LOCATION"))) {
                    showPermissionDialog(111, "Allow location permission to scan all the nearby railcam devices.");
                } else {
                    showPermissionDialog(100, "Location permission is mandatory to scan the railcam device. You can still give this permission in the App Permission. Without this permission app would not work.");

                }
            }

        } else if (code == 114) { // Bluetooth permission
            if ((results.length > 0) && ((results[0] == PackageManager.PERMISSION_GRANTED) && (results[1] == PackageManager.PERMISSION_GRANTED) && (results[2] == PackageManager.PERMISSION_GRANTED))) {
                startChecks();
            } else {
                if ((ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.BLUETOOTH_SCAN")) && (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.BLUETOOTH_CONNECT")) && (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.BLUETOOTH_ADVERTISE"))) {
                    showPermissionDialog(114, "Allow Bluetooth Scan, Connect and Advertise permission to scan all the near by railcam device.");
                } else {
                    showPermissionDialog(100, "Bluetooth Scan, Connect and Advertise permission is mandatory to scan the railcam device. You can still give this permission in the App Permission. Without this permission app would not work.");

                }
            }

        } else if (code == 115) { // Notification permission
            if ((results.length > 0) && (results[0] == PackageManager.PERMISSION_GRANTED)) {
                startChecks();
            } else {
                if ((ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.POST_NOTIFICATIONS"))) {
                    showPermissionDialog(115, "Allow notification permission to receive important updates.");
                } else {
                    showPermissionDialog(100, "Notification permission is mandatory to receive updates. You can still give this permission in the App Permission. Without this permission, the app would not work properly.");

                }
            }
        }
    }

    /**
     * Code 112 is the Bluetooth enable request: if Bluetooth is now on, startChecks resumes; if
     * not, ensureBluetoothEnabled asks again. Code 113 restarts the checks whatever the result.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 112) {
            if (ensureBluetoothEnabled()) startChecks();
        }
        if (requestCode == 113) {
            startChecks();
        }
    }

    /**
     * The screen is registered only while started and onStop unregisters it, so a screen in the
     * background gets no device events.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    /**
     * Dismiss listeners are removed before dismissing, so closing these dialogs on the way out
     * runs none of their navigation. mainUnitLostDialog is the only one whose hook,
     * onDialogDismissed, is called here.
     */
    @Override
    public void onStop() {
        super.onStop();

        EventBus.getDefault().unregister(this);
        if (lowBatteryDialog != null && lowBatteryDialog.isShowing()) {
            lowBatteryDialog.setOnDismissListener(null);
            lowBatteryDialog.dismiss();
        }

        if (mainUnitLostDialog != null && mainUnitLostDialog.isShowing()) {
            mainUnitLostDialog.setOnDismissListener(null);
            mainUnitLostDialog.dismiss();
            onDialogDismissed();
        }

        if (overheatingDialog != null && overheatingDialog.isShowing()) {
            overheatingDialog.setOnDismissListener(null);
            overheatingDialog.dismiss();
        }

        if (crashDetectDialog != null && crashDetectDialog.isShowing()) {
            crashDetectDialog.setOnDismissListener(null);
            crashDetectDialog.dismiss();
        }


        if (connectionLostDialog != null && connectionLostDialog.isShowing()) {
            connectionLostDialog.setOnDismissListener(null);
            connectionLostDialog.dismiss();
        }

        if (endNotSetDialog != null && endNotSetDialog.isShowing()) {
            endNotSetDialog.setOnDismissListener(null);
            endNotSetDialog.dismiss();
        }
    }

    /**
     * On the capture-type screens this shows the remote-connection-lost dialog unless one is
     * already up. The connect screen goes back to MainActivity, and SetEndPointsActivity goes to
     * the connect screen. Other screens ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceDisconnected(DisconnectedEvent msg) {
        if ((WiralActivity.this instanceof CaptureActivity)
                || (WiralActivity.this instanceof TimeLapseActivity)
                || (WiralActivity.this instanceof TimeLapseProgressActivity)
                || (WiralActivity.this instanceof SpeedCurvesActivity)
                || (WiralActivity.this instanceof SpeedCurvesProgressActivity)
                || (WiralActivity.this instanceof AutomaticActivity)
                || (WiralActivity.this instanceof AutomaticProgressActivity)
        ) {
            if (connectionLostDialog == null || !connectionLostDialog.isShowing())
                showConnectionLostRemote();
        } else if (this instanceof ConnectPhoneActivity) {
            startActivityClearTop(MainActivity.class);
            finish();
        } else if (this instanceof SetEndPointsActivity) {
            startActivityClearTop(ConnectPhoneActivity.class);
            finish();
        }

    }

    /**
     * Waits 200 ms and then sends command 19, which still passes through ensureConnected at that
     * moment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceDiscovered(DeviceDiscoveredEvent msg) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendCommand19();
            }
        }, 200);
    }

    /**
     * Unlike deviceDisconnected, this shows the dialog on every screen and does not check for one
     * already showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void retryFail(TimeoutEvent msg) {
        showConnectionLostRemote();
    }

    /**
     * Only the seven capture-type screens react, by returning to the connect screen; others ignore
     * the timeout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void couldNotConnect(ConnectTimeoutEvent msg) {
        if (WiralActivity.this instanceof CaptureActivity
                || WiralActivity.this instanceof TimeLapseActivity
                || WiralActivity.this instanceof TimeLapseProgressActivity
                || WiralActivity.this instanceof SpeedCurvesActivity
                || WiralActivity.this instanceof SpeedCurvesProgressActivity
                || WiralActivity.this instanceof AutomaticActivity
                || WiralActivity.this instanceof AutomaticProgressActivity) {
            startActivityClearTop(ConnectPhoneActivity.class);
            finish();
        }
    }

    /**
     * Stores the found device's address as CURRENT_DEVICE unless it matches the saved one ignoring
     * case, and connects in every case. commit writes synchronously, so the address is stored
     * before the connect thread starts. Saved "" with A found saves and connects A; saved A with B
     * found replaces A with B.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceFound(DeviceFoundEvent msg) {
        String macAddress = AppPreferences.sharedPreferences.getString("CURRENT_DEVICE", "");
        if (TextUtils.isEmpty(macAddress)) {
            AppPreferences.editor.putString("CURRENT_DEVICE", msg.scanData.deviceMacAddress).commit();
            connectToDevice(msg.scanData);
        } else {
            if (macAddress.equalsIgnoreCase(msg.scanData.deviceMacAddress)) {
                connectToDevice(msg.scanData);
            } else {
                AppPreferences.editor.putString("CURRENT_DEVICE", msg.scanData.deviceMacAddress).commit();
                connectToDevice(msg.scanData);
            }
        }
    }

    /**
     * Order matters: scanning stops, the found device is handed to the shared BleManager, and only
     * then does a new thread start running it. The thread is kept in connectThread.
     */
    public void connectToDevice(ScanDataModel scanData) {
        wiralManager.stopScan();
        getDeviceManager().device = scanData.device;
        BleManager deviceManager = getDeviceManager();
        (deviceManager.connectThread = new Thread(deviceManager)).start();
    }

    /**
     * Only the seven capture-type screens turn scanning off; on any other screen this does
     * nothing.
     */
    public void stopWiralScan() {
        if ((WiralActivity.this instanceof CaptureActivity)
                || (WiralActivity.this instanceof TimeLapseActivity)
                || (WiralActivity.this instanceof TimeLapseProgressActivity)
                || (WiralActivity.this instanceof SpeedCurvesActivity)
                || (WiralActivity.this instanceof SpeedCurvesProgressActivity)
                || (WiralActivity.this instanceof AutomaticActivity)
                || (WiralActivity.this instanceof AutomaticProgressActivity)
        ) {
            wiralManager.setScanning(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceNotFound(DeviceNotFoundEvent msg) {
        if (WiralActivity.this instanceof CaptureActivity
                || WiralActivity.this instanceof TimeLapseActivity
                || WiralActivity.this instanceof TimeLapseProgressActivity
                || WiralActivity.this instanceof SpeedCurvesActivity
                || WiralActivity.this instanceof SpeedCurvesProgressActivity
                || WiralActivity.this instanceof AutomaticActivity
                || WiralActivity.this instanceof AutomaticProgressActivity) {
            startActivityClearTop(ConnectPhoneActivity.class);
            finish();
        }
    }

    /**
     * Full screen is reapplied whenever one of the listed screens regains focus, such as after a
     * dialog or popup closes.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (hasFocus) {
            if ((this instanceof ConnectPhoneInfo) || (this instanceof TutorialVideoActivity)
                    || (this instanceof ConnectPhoneActivity) || (this instanceof SetEndPointsActivity)
                    || (this instanceof CaptureActivity) || (WiralActivity.this instanceof TimeLapseActivity)
                    || (WiralActivity.this instanceof TimeLapseProgressActivity)
                    || (WiralActivity.this instanceof SpeedCurvesActivity)
                    || (WiralActivity.this instanceof SpeedCurvesProgressActivity)
                    || (WiralActivity.this instanceof AutomaticActivity)
                    || (WiralActivity.this instanceof AutomaticProgressActivity)) {
                hideSystemUi();
            }
        }
    }

    /**
     * Receives BluetoothFailedEvent and does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void bluetoothFailed(BluetoothFailedEvent msg) {


    }

    /**
     * Dispatches a device response on its command byte; commands not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wiralResponse(BleResponse msg) {

        switch (msg.cmd) {
            case 67: {
                // Telemetry is copied first so that updateBatteryIcon reads the level that just
                // arrived.
                updateTelemetry(msg);
                updateBatteryIcon();
            }
            break;

            case 33: {
                onCommandAck(msg);
            }
            break;
            case 32: {
                onCommandNak(msg);
            }
            break;
            case 34: {
                // The main-unit-lost dialog is closed with its listener removed, so
                // onDialogDismissed is called by hand before the capture-start reaction runs.
                if (mainUnitLostDialog != null && mainUnitLostDialog.isShowing()) {
                    mainUnitLostDialog.setOnDismissListener(null);
                    mainUnitLostDialog.dismiss();
                    onDialogDismissed();
                }
                onCaptureStarted(msg);
            }
            break;
            case 66: {
                // Only the battery level changes; the other telemetry fields keep their last
                // values.
                MyApp.instance.deviceData.batteryMainUnit = msg.batteryMainUnit;
                updateBatteryIcon();

            }
            break;
            case 69: {
                onStopRequested(msg);
            }
            break;
            case 68: {
                // Only the position is updated; onDistanceUpdated lets the screen show it.
                MyApp.instance.deviceData.position = msg.position;
                onDistanceUpdated();
            }
            break;

            case -17: {
                // The detail byte is at index 1 of the raw payload. Values other than the five
                // tested fall through with no action.
                byte detail = msg.data[1];
                if (detail == -47) // main unit connection lost
                {
                    if ((this instanceof CaptureActivity)
                            || (WiralActivity.this instanceof TimeLapseActivity)
                            || (WiralActivity.this instanceof TimeLapseProgressActivity)
                            || (WiralActivity.this instanceof SpeedCurvesActivity)
                            || (WiralActivity.this instanceof SpeedCurvesProgressActivity)
                            || (WiralActivity.this instanceof AutomaticActivity)
                            || (WiralActivity.this instanceof AutomaticProgressActivity)
                    ) {
                        // The guard keeps repeated error messages from stacking dialogs, but
                        // command 36 is still sent for each message.
                        if (mainUnitLostDialog == null || !mainUnitLostDialog.isShowing()) {

                            mainUnitLostDialog = new Dialog(WiralActivity.this, R.style.DialogTheme);
                            mainUnitLostDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            Objects.requireNonNull(mainUnitLostDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                            mainUnitLostDialog.setContentView(R.layout.dialog_connection_lost_main_unit);
                            Window window = mainUnitLostDialog.getWindow();
                            Point size = new Point();
                            Display display = window.getWindowManager().getDefaultDisplay();
                            display.getSize(size);

                            double width = 0.8 * size.x;
                            window.setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
                            mainUnitLostDialog.setOnDismissListener(new MainUnitLostDismissListener(this));
                            mainUnitLostDialog.findViewById(R.id.btnBackToMainMenu).setOnClickListener(new MainUnitLostClickListener(this));

                            mainUnitLostDialog.show();
                        }
                        sendCommand36();
                    }
                    // On the connect screen this runs the Back handling; when the connect screen
                    // is alone in its task, that goes to MainActivity.
                    if (WiralActivity.this instanceof ConnectPhoneActivity) {
                        onBackPressed();
                    }
                } else if (detail == -46) // crash detect
                {
                    if ((WiralActivity.this instanceof CaptureActivity)
                            || (WiralActivity.this instanceof TimeLapseActivity)
                            || (WiralActivity.this instanceof TimeLapseProgressActivity)
                            || (WiralActivity.this instanceof SpeedCurvesActivity)
                            || (WiralActivity.this instanceof SpeedCurvesProgressActivity)
                            || (WiralActivity.this instanceof AutomaticActivity)
                            || (WiralActivity.this instanceof AutomaticProgressActivity)) {
                        if (crashDetectDialog == null || !crashDetectDialog.isShowing()) {
                            crashDetectDialog = new Dialog(WiralActivity.this, R.style.DialogTheme);
                            crashDetectDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            Objects.requireNonNull(crashDetectDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                            crashDetectDialog.setContentView(R.layout.dialog_d2_crash_detect);
                            Window window = crashDetectDialog.getWindow();
                            Point size = new Point();

                            Display display = window.getWindowManager().getDefaultDisplay();
                            display.getSize(size);

                            double width = 0.8 * size.x;
                            window.setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);
                            crashDetectDialog.setOnDismissListener(new CrashDetectDismissListener(this));
                            crashDetectDialog.findViewById(R.id.btnOk).setOnClickListener(new CrashDetectClickListener(this));
                            crashDetectDialog.show();
                        }
                    }

                    if (WiralActivity.this instanceof ConnectPhoneActivity) {
                        onBackPressed();
                    }

                    // Sent on every screen for this error, in this order: command 36, then command
                    // 20.
                    sendCommand36();
                    sendCommand20();


                } else if (detail == -45) {
                    // On any screen, sends command 20 and then runs Back, which may show the exit
                    // confirmation or close the screen.
                    sendCommand20();
                    onBackPressed();
                } else if (detail == -44) {
                    // no action for this error code
                } else if (detail == -43) //Main unit overheating
                {
                    if ((WiralActivity.this instanceof CaptureActivity) || (WiralActivity.this instanceof TimeLapseActivity)
                            || (WiralActivity.this instanceof TimeLapseProgressActivity) || (WiralActivity.this instanceof SpeedCurvesActivity)
                            || (WiralActivity.this instanceof SpeedCurvesProgressActivity)
                            || (WiralActivity.this instanceof AutomaticActivity)
                            || (WiralActivity.this instanceof AutomaticProgressActivity)) {
                        if (overheatingDialog == null || !overheatingDialog.isShowing()) {
                            overheatingDialog = new Dialog(WiralActivity.this, R.style.DialogTheme);
                            overheatingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                            Objects.requireNonNull(overheatingDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                            overheatingDialog.setContentView(R.layout.dialog_overheating);
                            Window window = overheatingDialog.getWindow();
                            Point size = new Point();

                            Display display = window.getWindowManager().getDefaultDisplay();
                            display.getSize(size);

                            int width = (int) (size.x * 0.8);
                            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
                            overheatingDialog.findViewById(R.id.btnBack).setOnClickListener(new OverheatingClickListener(this));
                            overheatingDialog.show();

                        }
                    }
                    if (WiralActivity.this instanceof ConnectPhoneActivity) {
                        onBackPressed();
                    }
                    sendCommand36();
                }
            }
            break;
            case 118: {
                // Low-battery messages are throttled in two stages. A dialog is considered only
                // when none was shown in the last 10 whole minutes; toMinutes truncates, so 9
                // minutes 59 seconds counts as 9. Within that window, BATTERY_NOTIFY_COUNTER
                // counts messages from the first one, whose time is kept in BATTERY_NOTIFY_TIME.
                long timeDiff = 0;
                long time = AppPreferences.sharedPreferences.getLong("LOW_BATTERY_DIALOG_TIME", 0);
                timeDiff = (System.currentTimeMillis() - time);
                if ((time == 0) || (TimeUnit.MILLISECONDS.toMinutes(timeDiff) >= 10)) {

                    int countRepeat = AppPreferences.sharedPreferences.getInt("BATTERY_NOTIFY_COUNTER", 0);
                    // Worked case: message 1 stores counter 1 and its time, and message k stores
                    // counter k. If message 18 comes within 15 s of message 1, the counter and
                    // both stamps reset and the dialog opens. If message 18 is later than that, 18
                    // is stored; message 19 then resets the counter to 0 and counting starts over
                    // with the next message.
                    if (countRepeat == 0) {
                        AppPreferences.editor.putInt("BATTERY_NOTIFY_COUNTER", countRepeat + 1).apply();
                        AppPreferences.editor.putLong("BATTERY_NOTIFY_TIME", System.currentTimeMillis()).apply();
                    } else {
                        countRepeat++;
                        long currentTime = System.currentTimeMillis();
                        long storedTime = AppPreferences.sharedPreferences.getLong("BATTERY_NOTIFY_TIME", 0);
                        timeDiff = (currentTime - storedTime);
                        if ((countRepeat == 18) && (TimeUnit.MILLISECONDS.toSeconds(timeDiff) <= 15)) {
                            AppPreferences.editor.putInt("BATTERY_NOTIFY_COUNTER", 0).apply();
                            AppPreferences.editor.putLong("BATTERY_NOTIFY_TIME", System.currentTimeMillis()).apply();
                            AppPreferences.editor.putLong("LOW_BATTERY_DIALOG_TIME", System.currentTimeMillis()).apply();


                            // Guards against a second copy while one is still open.
                            if ((lowBatteryDialog == null) || (lowBatteryDialog != null && !lowBatteryDialog.isShowing())) {
                                int level = MyApp.instance.deviceData.batteryMainUnit;
                                lowBatteryDialog = new Dialog(this, R.style.DialogTheme);
                                lowBatteryDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                                Objects.requireNonNull(lowBatteryDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                                lowBatteryDialog.setContentView(R.layout.dialog_low_battery);

                                String range;

                                // Same level-to-range mapping as the battery popup: 4, 3 and 2
                                // give the upper ranges, and any other value gives "25 - 0%".
                                if (level == 4) {
                                    range = "100 - 75%";
                                } else if (level == 3) {
                                    range = "75 - 50%";
                                } else if (level == 2) {
                                    range = "50 - 25%";
                                } else {
                                    range = "25 - 0%";
                                }

                                TextView tv = lowBatteryDialog.findViewById(R.id.tvBatterPercent);
                                tv.setText("Battery: " + range);

                                lowBatteryDialog.findViewById(R.id.btnCancel).setOnClickListener(new LowBatteryClickListener(this));

                                Window window = lowBatteryDialog.getWindow();
                                Point size = new Point();

                                Display display = window.getWindowManager().getDefaultDisplay();
                                display.getSize(size);

                                double width = 0.8 * size.x;
                                window.setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);

                                lowBatteryDialog.show();
                            }
                        } else {
                            if (countRepeat > 18) {
                                AppPreferences.editor.putInt("BATTERY_NOTIFY_COUNTER", 0).apply();
                                AppPreferences.editor.putLong("BATTERY_NOTIFY_TIME", System.currentTimeMillis()).apply();
                            } else {
                                AppPreferences.editor.putInt("BATTERY_NOTIFY_COUNTER", countRepeat).apply();
                            }
                        }
                    }

                }

                // Runs for every low-battery message, whether or not the dialog was throttled.
                sendCommand36();
                updateBatteryIcon();
            }
            break;
        }
    }

    /**
     * A fresh DeviceData per connection, so telemetry from an earlier device does not leak into
     * the new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deviceConnected(ConnectedEvent msg) {
        MyApp.instance.deviceData = new DeviceData();
    }

    /**
     * Sets every immersive flag on the decor view at once; with sticky mode, a swipe shows the
     * bars briefly before they hide again.
     */
    public final void hideSystemUi() {

        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        this.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }

    /**
     * Shows a non-cancelable dialog with the message. Its OK button goes to a listener holding the
     * request code and the dialog, so what follows depends on the code: 111, 114, 115, or 100 from
     * onRequestPermissionsResult.
     */
    public final void showPermissionDialog(int code, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        DialogPermissionnewBinding binding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_permissionnew, null, false);
        binding.tvPermission.setText(msg);
        builder.setView(binding.getRoot());
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        binding.tvOkay.setOnClickListener(new PermissionDialogClickListener(this, code, dialog));
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.show();
    }

    /**
     * True when every listed permission is granted. An empty array gives true, and below API 23
     * the result is always true because permissions are granted at install.
     */
    public final boolean hasPermissions(String[] permissions) {
        if (VERSION.SDK_INT >= 23) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Always builds a new dialog and replaces connectionLostDialog, so callers that must avoid a
     * duplicate check isShowing first. Closing it by its button or by Back runs the dismiss
     * listener, which returns to the connect screen and finishes this one. startChecks runs right
     * after showing, so permission or Bluetooth prompts may appear over it.
     */
    public final void showConnectionLostRemote() {
        connectionLostDialog = new Dialog(WiralActivity.this, R.style.DialogTheme);
        connectionLostDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        Objects.requireNonNull(connectionLostDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
        connectionLostDialog.setContentView(R.layout.dialog_connection_lost_remote);
        Window window = connectionLostDialog.getWindow();
        Point size = new Point();
        Display display = window.getWindowManager().getDefaultDisplay();
        display.getSize(size);

        double width = 0.8 * size.x;
        window.setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);

        // onStop clears this listener before dismissing, so leaving the screen does not trigger
        // this navigation.
        connectionLostDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startActivityClearTop(ConnectPhoneActivity.class);
                WiralActivity.this.finish();
            }
        });

        connectionLostDialog.findViewById(R.id.btnBackToMainMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectionLostDialog.dismiss();
            }
        });

        connectionLostDialog.show();

        startChecks();
    }

    /**
     * Not cancelable, so only OK closes it; OK then opens SetEndPointsActivity as a fresh task
     * unless that is already the current screen.
     */
    public final void showShortDistanceDialog() {

        if (shortDistanceDialog == null || !shortDistanceDialog.isShowing()) {
            shortDistanceDialog = new Dialog(WiralActivity.this, R.style.DialogTheme);
            shortDistanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            Objects.requireNonNull(shortDistanceDialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
            shortDistanceDialog.setContentView(R.layout.dialog_short_distance_detect);
            shortDistanceDialog.setCancelable(false);
            Window window = shortDistanceDialog.getWindow();
            Point size = new Point();
            Display display = window.getWindowManager().getDefaultDisplay();
            display.getSize(size);

            double width = 0.8 * size.x;
            window.setLayout((int) width, WindowManager.LayoutParams.WRAP_CONTENT);

            shortDistanceDialog.findViewById(R.id.btnOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shortDistanceDialog.dismiss();
                    if (!(WiralActivity.this instanceof SetEndPointsActivity)) {
                        startActivityWithExtras(SetEndPointsActivity.class, null, true);
                        finish();
                    }
                }
            });
            // Skips show on a screen that is closing, where adding a window would fail.
            if (!isFinishing())
                shortDistanceDialog.show();
        }
    }

    /**
     * Warns when the right end is less than 300 past the left end. Left 100 and right 350 give
     * 250, which warns. A right end before the left end gives a negative difference and also
     * warns.
     */
    public final void checkShortDistance() {
        int diff = (MyApp.instance.deviceData.rightPosition - MyApp.instance.deviceData.leftPosition);
        if (diff < 300) showShortDistanceDialog();
    }

    /**
     * Closes whichever toolbar popups are open.
     */
    public final void hidePopups() {
        // The fields keep only the latest popup of each kind, so an earlier popup that a newer one
        // replaced is not closed here.
        for (Dialog popup : new Dialog[]{batteryPopup, connectPopup, settingPopup}) {
            if (popup != null && popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

    /**
     * The slider counts as moving while the last reported speed is not zero.
     */
    public final DeviceStatus getDeviceStatus() {
        // A new object each call, holding a snapshot of the last reported speed.
        DeviceStatus status = new DeviceStatus();
        status.moving = MyApp.instance.deviceData.speed != 0;
        return status;
    }

    /**
     * Plain holder returned by getDeviceStatus.
     */
    public static class DeviceStatus {
        public boolean moving;
    }

    // command 20 stops the slider's motor
    public void stopMotion() {
        sendCommand20();
    }

    /**
     * Screens that run timers override this to cancel them before the app exits.
     */
    public void cancelTimers() {

    }

    /**
     * Drops the device connection and closes every screen of the app.
     */
    public static void exitApp(WiralActivity activity) {
        // the screen stops taking device events first, so the disconnect opens no other screen
        EventBus.getDefault().unregister(activity);
        // Disconnects only if connected; finishAffinity then closes this activity and those below
        // it in the current task that share its affinity.
        activity.disconnectWiralDevice();
        activity.finishAffinity();
    }

    public final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Creates the shared BleManager in MyApp on first use, with this activity as its context, and
     * returns the same instance afterwards.
     */
    public final BleManager getDeviceManager() {
        if (MyApp.bleManager == null) {
            MyApp.bleManager = new BleManager(this);
        }
        return MyApp.bleManager;
    }

    /**
     * refreshAndDisconnect is called only while connected; otherwise nothing happens.
     */
    public final void disconnectWiralDevice() {
        if (getDeviceManager() != null && getDeviceManager().isConnected) {
            getDeviceManager().refreshAndDisconnect();
        }
    }

    /**
     * Does nothing when there is no progress dialog or it is already closed; synchronized so two
     * callers do not dismiss it at once.
     */
    public final synchronized void dismissProgressDialog() {
        if ((progressDialog != null) && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns true when the field is empty after trimming, so whitespace-only text counts as
     * empty; in that case it also focuses the field and toasts the string nameResId. Returns false
     * when there is text.
     */
    public final boolean validateNotEmpty(HelveticaNeueMediumEditTextClass editText, int nameResId) {
        String text = editText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            editText.requestFocus();
            showToast(getString(nameResId));
            return true;
        }

        return false;
    }


}
