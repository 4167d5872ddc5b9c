/*
 * Runs a time-lapse move on the connected device and shows its progress. onCreate reads the model
 * from the intent extras and calls toggleRun, which sends a goto request and starts a countdown.
 * Telemetry and stop callbacks then move the progress view. A NAK, or a stop response carrying the
 * arrival code, ends the run and opens a summary dialog of speed, distance and time. The idle and
 * running flags are shared between these callbacks. A 100 ms tick subscription lives from onResume
 * to onPause.
 */
package com.garlarix.main;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import ble.PacketCodec;

import com.garlarix.MyApp;
import com.garlarix.main.custom_views.TimeLapseProgressView;

import app.databinding.ActivityTimeLapseProgressBinding;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;

import app.model.BleRequest;
import app.model.BleResponse;
import app.model.TimeLapseModel;
import app.model.TimeModel;

import com.garlarix.prefs.AppPreferences;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

import ui.AbortConfirmListener;
import app.ui.WiralActivity;
import app.ui.DialogDismissClickListener;
import app.ui.FinishOnDismissListener;
import ui.IgnoreClickListener;
import app.ui.TimeLapseProgressCountdown;
import ui.UpdateTimerSubscriber;

/*
    Time Lapse Progress Activity:

    state transitions:
    idle (true) <--> running (false)
*/

public class TimeLapseProgressActivity extends WiralActivity implements View.OnClickListener, TimeLapseProgressView.TimeLapseListener
{
    /**
     * Set at the end of onCreate: true when the first checkpoint's x is less than the second's.
     * onStopRequested uses it to choose which of two values of response.data[1] counts as arrival.
     */
    public boolean reversed;
    /**
     * Play/pause state flipped by toggleRun. Pausing does not set idle back to true, so a paused
     * run is still not idle.
     */
    public boolean running;
    /**
     * False from the first start until a NAK or an arrival. Both of those set it true before
     * showing the completed dialog, so a repeated NAK or stop response cannot show the dialog a
     * second time.
     */
    public boolean idle = true;

    public TextView checkpointView;

    public View remainingView;
    public TextView remainingText;
    public TextView totalText;

    public ActivityTimeLapseProgressBinding binding;

    public TimeLapseModel timeLapseData;

    /**
     * Created on each start in toggleRun. Cancelled and nulled on pause and in onDestroy.
     */
    public TimeLapseProgressCountdown updateTimer;
    /**
     * Created in onResume and unsubscribed in onPause. onResume replaces it each time.
     */
    public Subscription updateSubscription;

    public static final int MODE_NONE = 0;

    /**
     * Position from the previous telemetry response. updateTelemetry compares it with the new one
     * to detect movement while the lost-unit dialog is showing.
     */
    public int lastReportedPosition;

    @Override
    public final void onDistanceUpdated()
    {
        binding.tvLeftInfo.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position + "\nes r:" + MyApp.instance.deviceData.rightPosition);
        binding.timeLapseProgressView.setProgress(MyApp.instance.deviceData.position);
    }

    /**
     * Holds at most two samples between updates, because the oldest is dropped as soon as a third
     * is added.
     */
    public final ArrayList<Integer> recentPositions = new ArrayList<>();

    @Override
    public final void onCommandAck(BleResponse response) {
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());
    }

    @Override
    public final void onCommandNak(BleResponse response) {
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());

        if(!idle) {
            idle = true;

            sendCommand36();

            showCompletedDialog();
        }
    }

    @Override
    public final void onStopRequested(BleResponse response)
    {
        sendCommand36();

        if(response.isConnected) {
            binding.timeLapseProgressView.setProgress(MyApp.instance.deviceData.leftPosition);
        } else {
            binding.timeLapseProgressView.setProgress(MyApp.instance.deviceData.rightPosition);
        }
        // Redraws the overlay holding the checkpoint and remaining-time views after the progress
        // change.
        binding.flCustom.invalidate();

        // check whether the destination has been reached
        if((!idle && reversed && response.data[1] == 120) ||
           (!idle && !reversed && response.data[1] == 121))
        {
            idle = true;

            sendCommand36();

            showCompletedDialog();
        }
    }

    @Override
    public final void updateTelemetry(BleResponse response)
    {
        super.updateTelemetry(response);

        binding.tvLeftInfo.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position + "\nes r:" + MyApp.instance.deviceData.rightPosition);

        // show the average of the latest position samples
        recentPositions.add(MyApp.instance.deviceData.position);
        // Because a sample is added just before this check, the list reaches three and shrinks to
        // two. For samples 100, 110, 120 it ends as [110, 120], and the view shows (110 + 120) / 2
        // = 115.
        if(recentPositions.size() == 3) {
            recentPositions.remove(0);
        }

        int sum = 0;
        if(recentPositions.size() > 0)
        {
            for(int i = 0; i < recentPositions.size(); i++)
            {
                sum += recentPositions.get(i);
            }
        }
        // The sum is divided only when it is positive. An all-zero window is shown as 0.
        if(sum > 0) {
            sum /= recentPositions.size();
        }

        binding.timeLapseProgressView.setProgress(sum);

        if(mainUnitLostDialog != null && mainUnitLostDialog.isShowing())
        {
            // a changed position while the dialog is shown leaves this screen
            if(lastReportedPosition != response.position) {
                // The dismiss listener is cleared first, so dismiss() triggers nothing, and
                // onDialogDismissed is called directly, exactly once.
                mainUnitLostDialog.setOnDismissListener(null);
                mainUnitLostDialog.dismiss();

                onDialogDismissed();
            }
        }

        // Stored after the comparison, so the next response is compared with this one.
        lastReportedPosition = response.position;
    }

    @Override
    public final void onDialogDismissed() {
        startActivityClearTop(TimeLapseActivity.class);
        finish();
    }

    /**
     * Duration is the model's checkpoint time in seconds, since it is divided by 60 for minutes
     * and passed to TimeModel.fromSeconds. Distance is the absolute difference in cm between the
     * two checkpoints' x positions.
     */
    public final void showCompletedDialog()
    {
        // calculate distance
        double duration = binding.timeLapseProgressView.getData().getCheckPointTime();
        TimeLapseModel checkpoints = binding.timeLapseProgressView.getData();
        double distance = Math.abs(checkpoints.positionToCm(checkpoints.getSecondCheckPoint().pointX)
                - checkpoints.positionToCm(checkpoints.getFirstCheckPoint().pointX));

        // show additional dialog
        Dialog dialog = new Dialog(TimeLapseProgressActivity.this, R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_timelapse_completed);

        double durationMins = duration / 60;

        // Centimetres are truncated to whole metres before the speed is computed. For 250 cm over
        // 120 s: 2 m / 2 min gives "2 m/min", or 6.562 ft / 2 gives "3.28 ft/min" with the "#.##"
        // pattern.
        double distanceMeters = distance == 0 ? 0 : (int) (distance / 100);

        DecimalFormat decimalFormat = new DecimalFormat("#.##");
        double distanceFt = distanceMeters * 3.281;

        // MODE_METRIC defaults to true when never set. Both labels read it separately.
        String speedLabel = AppPreferences.getBoolean("MODE_METRIC", true) ?
                decimalFormat.format( distanceMeters / durationMins ) + " m/min " :
                decimalFormat.format( distanceFt / durationMins ) + " ft/min";

        // The distance label drops the fraction: 6.562 ft shows as "6 ft".
        String distanceLabel = AppPreferences.getBoolean("MODE_METRIC", true) ?
                (int) (distanceMeters) + " m" :
                (int) (distanceFt) + " ft";

        ((TextView) dialog.findViewById(R.id.tvSpeed)).setText(speedLabel);

        // Fractional seconds are dropped by the long cast before splitting into hh:mm:ss.
        TimeModel timeModel = TimeModel.fromSeconds((long)duration);
        ((TextView) dialog.findViewById(R.id.tvTime)).setText(
            formatTwoDigits(timeModel.hours) + ":" +
            formatTwoDigits(timeModel.minutes) + ":" +
            formatTwoDigits(timeModel.seconds));

        ((TextView) dialog.findViewById(R.id.tvDistance)).setText(distanceLabel);

        // The Return button only dismisses the dialog, so leaving the screen goes through the
        // dismiss listener, which is given this activity.
        dialog.setOnDismissListener(new FinishOnDismissListener(this));
        dialog.findViewById(R.id.btnReturnMenu).setOnClickListener(new DialogDismissClickListener(dialog));
        dialog.show();

        // The same command is sent on pause and in onDestroy.
        sendCommand20();
    }

    /**
     * Starting builds a 0xA0 goto request toward the second checkpoint, offset from the device's
     * left position. It then marks the run non-idle and starts a countdown for the time left.
     * Pausing sends command 20 and cancels the countdown. A later start recomputes the countdown
     * from whatever currentTime then holds.
     */
    public final void toggleRun()
    {
        if (!running) // mark as running
        {
            running = true;

            binding.imgStartEnd.setImageResource(R.drawable.pause_icon);
            binding.tvPause.setVisibility(View.GONE);

            BleRequest req = new BleRequest();
            req.cmd = (byte) 0xA0;
            req.gotoPos = MyApp.instance.deviceData.leftPosition + timeLapseData.positionToCm( timeLapseData.getSecondCheckPoint().pointX );
            req.speedToPos = timeLapseData.speedInRpmForDevice;
            req.speedAtPos = 0;
            req.accelerationToPos = 0;
            req.isEnabled = false;
            req.mode = 2;
            // Encoded before sending, and before getDataHex is read for the debug text.
            PacketCodec.encodeRequest(req);

            // When ensureConnected is false nothing is sent, yet the run is still marked started
            // below.
            if(ensureConnected()) {
                getDeviceManager().sendRequest(req);
            }

            // The debug text scales speeds by / 60 * 1000: a speedToPos of 30 shows as 500.
            binding.tvRightInfo.setText("SEND Command:" + req.getDataHex() +
                    "\ngoto position :" + req.gotoPos +
                    "\nspeed:" + (int) (req.speedToPos / 60.0 * 1000.0) +
                    "\nspeed at pos :" + (int) (req.speedAtPos / 60.0 * 1000.0) +
                    "\nacceleration:" + req.accelerationToPos);

            idle = false;

            // The remaining time is in whole seconds and becomes milliseconds: 90 s remaining
            // gives 90000 ms.
            updateTimer = new TimeLapseProgressCountdown(this,
                (timeLapseData.getCheckPointTime() - timeLapseData.currentTime) * 1000);
            updateTimer.start();
        }
        else // mark as paused
        {
            running = false;
            binding.imgStartEnd.setImageResource(R.drawable.play_icon);
            binding.tvPause.setVisibility(View.VISIBLE);

            sendCommand20();

            if(updateTimer != null)
            {
                updateTimer.cancel();
                updateTimer = null;
            }
        }

        // Re-enabled after either branch.
        binding.imgStartEnd.setEnabled(true);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgStartEnd:
                toggleRun();
                break;
            case R.id.imgStop:
                Dialog dialog = new Dialog(TimeLapseProgressActivity.this, R.style.DialogTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                dialog.setContentView(R.layout.dialog_timelapse_abort);

                dialog.findViewById(R.id.btnYes).setOnClickListener(new AbortConfirmListener(this , dialog));
                dialog.findViewById(R.id.btnNo).setOnClickListener(new DialogDismissClickListener(dialog));
                dialog.show();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        hideSystemUi();

        binding = DataBindingUtil.setContentView(this, R.layout.activity_time_lapse_progress);

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = LayoutInflater.from(this);

        // initialize view
        checkpointView = (TextView) inflater.inflate(R.layout.item_checkpoint_view, binding.rootLayout, false);
        binding.flCustom.addView(checkpointView);

        // initialize remaining
        remainingView = LayoutInflater.from(this).inflate(R.layout.item_remaining, binding.rootLayout, false);
        binding.flCustom.addView(remainingView);
        remainingText = remainingView.findViewById(R.id.tvRem);
        totalText = remainingView.findViewById(R.id.tvTotal);

        // set click listeners
        binding.imgBack.setOnClickListener(this);
        binding.timeLapseProgressView.setListener(this);
        binding.imgStartEnd.setOnClickListener(this);
        binding.imgStop.setOnClickListener(this);
        checkpointView.setOnClickListener(new IgnoreClickListener());

        // get data
        timeLapseData = getIntent().getExtras().getParcelable("data");
        binding.timeLapseProgressView.setScaleX(getIntent().getExtras().getInt("mirror"));
        binding.flCustom.setScaleX(getIntent().getExtras().getInt("mirror"));

        // set data
        binding.timeLapseProgressView.setData(
            timeLapseData
        );
        // Both counters are reset before the first toggleRun, so the first countdown spans the
        // whole checkpoint time: a checkpoint time of 90 gives 90000 ms.
        timeLapseData.currentIndex = 0;
        // the countdown starts from zero even where the extra is the editor's own model (no parcel)
        timeLapseData.currentTime = 0;

        // start initial payload
        toggleRun();

        // Computed after the first request has been sent. It is read only by onStopRequested.
        reversed = timeLapseData.getFirstCheckPoint().pointX < timeLapseData.getSecondCheckPoint().pointX;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        sendCommand20();

        if(updateTimer != null) {
            updateTimer.cancel();
            updateTimer = null;
        }
    }

    @Override
    public final void onPause()
    {
        super.onPause();

        Log.d("TimeLapseProgressActivity", "stopGetUpdateTimer()" );
        if(updateSubscription != null) {
            updateSubscription.unsubscribe();
        }
    }

    @Override
    public final void onResume()
    {
        super.onResume();

        Log.d("TimeLapseProgressActivity", "startGetUpdateTimer()" );

        updateSubscription =
            Observable.interval(100, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateTimerSubscriber(this));
    }
}
