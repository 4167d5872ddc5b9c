/*
 * Sets up a two-point time-lapse move. The TimeLapseView owns the model, and hours, minutes and
 * seconds pickers choose the duration. computeTarget turns distance and duration into speeds and
 * times. Two timers take turns: a 2 s status poll runs while idle, and the 20 ms PositionTimerTask
 * interpolates the position between device reports while a move runs. Start either opens the
 * progress screen directly or first sends a go-to-position request behind a dialog. A NAK, or a
 * matching stop response, ends that move, restores the status poll and, when heading to the start,
 * opens the progress screen 500 ms later. PositionTimerTask and the runnables read and write
 * several of the public fields from the timer and UI threads.
 */
package com.garlarix.main;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.shawnlin.numberpicker.NumberPicker;
import com.garlarix.MyApp;
import com.garlarix.main.custom_views.TimeLapseView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import ble.PacketCodec;
import app.databinding.ActivityTimeLapseBinding;
import com.garlarix.events.DisconnectedEvent;
import app.model.BleRequest;
import app.model.BleResponse;
import app.model.CheckPoint;
import app.model.DeviceData;
import app.model.TimeLapseModel;
import app.model.TimeModel;
import com.garlarix.prefs.AppPreferences;
import app.ui.TimeLapseHoursPickerListener;
import app.ui.TimeLapseSecondsPickerListener;
import app.ui.TimeLapseMinutesPickerListener;
import app.ui.TimeLapseResetClickListener;
import app.ui.WiralActivity;

public class TimeLapseActivity extends WiralActivity implements View.OnClickListener,
        TimeLapseView.TimeLapseListener {

    public ActivityTimeLapseBinding binding;
    /**
     * This is the view's own model object, so changes made here alter what the view draws.
     */
    public TimeLapseModel data;

    /**
     * These are the bounds clampPickers compares the picked duration against.
     */
    public TimeModel minLimit, maxLimit;
    public NumberPicker hoursPicker, minutesPicker, secondsPicker;
    public View pickerView;

    /**
     * This is true from the start-button press until a NAK, a matching stop or a disconnect. While
     * it is set, telemetry moves the main marker instead of the average marker.
     */
    public boolean goingToStart = false;
    /**
     * Read as centimetres by updateDistanceLabel: 250 shows "2 m in", or "8 ft in" because 2.5 ×
     * 3.281 = 8.2 is truncated.
     */
    public int distance;
    public Dialog goingToStartDialog;
    /**
     * While this is false, PositionTimerTask extrapolates lastPosition and refreshes avgPosition.
     * onCommandNak and onStopRequested set it back to true.
     */
    public boolean isIdle = true;
    public int lapseCount = 0;
    // connector draws that have reset the pickers; TimeLapseView does so for the first three
    public int distanceUpdateCount = 0;
    /**
     * Set on start to whether the start point lies at a larger x than the main unit.
     * onStopRequested uses it to pick which stop byte, 'x' or 'y', ends the move.
     */
    public boolean reverse = false;
    private Handler mainThreadHandler = new Handler(Looper.myLooper());

    public Timer positionTimer; // Timer for updating position
    /**
     * lastPosition is the averaged reported position that the 20 ms task extrapolates. speedCm is
     * the reported speed passed through calcWheelDistance.
     */
    public double lastPosition, speedCm;
    /**
     * Cycled 0 to 4 by PositionTimerTask; a value of 0 sends the poll command.
     */
    public int tickCount = 0;

    /**
     * Keeps at most the two latest reported positions for averaging in updateTelemetry.
     */
    final public ArrayList<Integer> recentPositions = new ArrayList<>();
    public Timer statusTimer;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        hideSystemUi();
        binding = DataBindingUtil.setContentView(TimeLapseActivity.this, R.layout.activity_time_lapse);
        super.onCreate(savedInstanceState);

        // data must be set before refreshPosition, which writes data.totalCm.
        data = binding.timeLapseView.getData();

        // Inflated against rootLayout without attaching, then added to flCustom, so mirroring
        // flCustom also mirrors the pickers.
        pickerView = LayoutInflater.from(this).inflate(R.layout.item_date_picker, binding.rootLayout, false);

        hoursPicker = pickerView.findViewById(R.id.hhPicker);
        minutesPicker = pickerView.findViewById(R.id.mmPicker);
        secondsPicker = pickerView.findViewById(R.id.ssPicker);
        binding.flCustom.addView(pickerView);

        refreshPosition();

        binding.imgBack.setOnClickListener(this);
        binding.timeLapseView.setListener(this);
        binding.imgMirror.setOnClickListener(this);
        binding.imgStart.setOnClickListener(this);

        hoursPicker.setOnValueChangedListener(new TimeLapseHoursPickerListener(this));
        minutesPicker.setOnValueChangedListener(new TimeLapseMinutesPickerListener(this));
        secondsPicker.setOnValueChangedListener(new TimeLapseSecondsPickerListener(this));

    }

    // keeps the picked duration inside the allowed range, otherwise recomputes the target
    public static void clampPickers(TimeLapseActivity activity) {
        // The total is in seconds: 1 h 2 m 5 s gives 3600 + 120 + 5 = 3725.
        long total = activity.hoursPicker.getValue() * 3600L + activity.minutesPicker.getValue() * 60L
                + activity.secondsPicker.getValue();
        // An out-of-range total snaps all three pickers to the nearer limit and skips
        // computeTarget in this call. Only an in-range total recomputes the target.
        if (total < activity.minLimit.toTotalSeconds()) {
            activity.hoursPicker.setValue((int) activity.minLimit.hours);
            activity.minutesPicker.setValue((int) activity.minLimit.minutes);
            activity.secondsPicker.setValue((int) activity.minLimit.seconds);
        } else if (total > activity.maxLimit.toTotalSeconds()) {
            activity.hoursPicker.setValue((int) activity.maxLimit.hours);
            activity.minutesPicker.setValue((int) activity.maxLimit.minutes);
            activity.secondsPicker.setValue((int) activity.maxLimit.seconds);
        } else {
            activity.computeTarget();

        }
    }

    @Override
    public final void onCommandAck(BleResponse response) {
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());
    }

    @Override
    public final void onCommandNak(BleResponse response) {
        // A NAK stops the device with commands 36 and 20, then unwinds whichever move was running.
        // Both blocks below can run if both flags are set.
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());
        sendCommand36();
        sendCommand20();
        if (goingToStart) {
            goingToStart = false;
            if (goingToStartDialog != null) {
                goingToStartDialog.dismiss();
            }
            // The 20 ms interpolation is replaced by the 2 s status poll before the progress
            // screen opens.
            stopPositionUpdate();
            startStatusUpdate();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    openProgressScreen();
                }
            }, 500);
        }
        if (!isIdle) {
            isIdle = true;
            // Dropping the moving point and snapping to the device's reported position replaces
            // the extrapolated marker with real data.
            binding.timeLapseView.getData().movingPoint = null;
            binding.timeLapseView.setPosition(MyApp.instance.deviceData.position);
            stopPositionUpdate();
            startStatusUpdate();
        }
    }

    @Override
    public final void onCaptureStarted(BleResponse response) {
        super.onCaptureStarted(response);
        // The Handler uses the looper of the calling thread, while runOnUiThread guarantees the
        // refresh itself runs on the UI thread 2 s later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        refreshPosition();
                    }
                };
                runOnUiThread(task);
            }
        }, 2000);
    }

    @Override
    public final void onStopRequested(BleResponse response) {
        // Command 36 is sent for every stop report. The rest runs only when the second data byte
        // matches the direction of travel: 'x' when reverse is set, 'y' otherwise.
        sendCommand36();
        if ((reverse && response.data[1] == 'x') ||
                (!reverse && response.data[1] == 'y')) {

            sendCommand36();
            sendCommand20();
            if (goingToStart) {
                goingToStart = false;
                if (goingToStartDialog != null) {
                    goingToStartDialog.dismiss();
                }
                stopPositionUpdate();
                startStatusUpdate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openProgressScreen();
                    }
                }, 500);
            }
            if (!isIdle) {
                isIdle = true;
                binding.timeLapseView.getData().movingPoint = null;
                binding.timeLapseView.setPosition(MyApp.instance.deviceData.position);
                stopPositionUpdate();
                startStatusUpdate();
            }
        }
    }

    // back to idle: the 20 ms position task gives way to the 2 s status poll
    public final void returnToIdle() {
        isIdle = true;
        stopPositionUpdate();
        startStatusUpdate();
    }

    // lays the picker overlay out again where TimeLapseView placed it
    public final void refreshLayout() {
        pickerView.requestLayout();
    }

    @Override
    public final void onDistanceChanged() {
        updateDistanceLabel();
    }

    @Override
    public final void onEndPointsSet() {
        refreshPosition();
    }

    @Override
    public final void onDistanceUpdated() {
        // Shows the device's speed truncated to an int, its position and its right position.
        binding.tvLeftInfo.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position
                + "\nes r:" + MyApp.instance.deviceData.rightPosition);
        binding.timeLapseView.setPosition(MyApp.instance.deviceData.position);
    }


    @Override
    public final void updateTelemetry(BleResponse response) {
        super.updateTelemetry(response);
        binding.tvLeftInfo.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position
                + "\nes r:" + MyApp.instance.deviceData.rightPosition);


        Log.d("TimeLapseActivity", "INTERPOLATION received data :" + response.getDataHex());
        Log.d("TimeLapseActivity", "INTERPOLATION received speed RPM :" + (int) MyApp.instance.deviceData.speed);
        // The speed is converted with calcWheelDistance so that PositionTimerTask can add 0.02 of
        // it per 20 ms tick.
        speedCm = calcWheelDistance(MyApp.instance.deviceData.speed);
        int reportedPosition = MyApp.instance.deviceData.position;
        int positionSum = 0;
        // average over the last two reported positions
        recentPositions.add(reportedPosition);
        // The list reaches three entries only right after an add, so dropping the oldest keeps it
        // at two.
        if (recentPositions.size() == 3) {
            recentPositions.remove(0);
        }
        if (recentPositions.size() > 0) {
            for (int i : recentPositions) {
                positionSum += i;
            }
        }
        // The sum is averaged with integer division: 101 and 104 give 205 / 2 = 102. A sum of zero
        // or below is stored as-is without dividing.
        lastPosition = positionSum > 0 ? positionSum / recentPositions.size() : positionSum;


        Log.d("TimeLapseActivity", "INTERPOLATION convert speed in CM :" + speedCm);
        Log.d("TimeLapseActivity", "INTERPOLATION lastSpeedPos :" + lastPosition);
        // While heading to the start, the main marker follows the report. Otherwise only the
        // average marker moves and the view is redrawn.
        if (goingToStart) {
            binding.timeLapseView.setPosition((int) lastPosition);
        } else {
            binding.timeLapseView.getData().avgPosition = (int) lastPosition;
            binding.timeLapseView.invalidate();
        }
    }


    @Override
    public final void deviceDisconnected(DisconnectedEvent event) {
        super.deviceDisconnected(event);
        // A lost connection clears goingToStart and closes the dialog; the timers are left as they
        // are.
        goingToStart = false;
        if (goingToStartDialog != null) {
            goingToStartDialog.dismiss();
        }
    }

    /**
     * Sets the second checkpoint's time from the pickers, then derives its speed from distance in
     * cm / 100 / seconds, scaled by a fixed factor. For example, 500 cm over 100 s gives 0.05 ×
     * 374.48, about 18.72.
     */
    public final void computeTarget() {
        CheckPoint target = data.getSecondCheckPoint();
        target.time = hoursPicker.getValue() * 3600 + minutesPicker.getValue() * 60 + secondsPicker.getValue();
        target.speedInRpmDbl = target.distance / 100f / target.time * 374.4825353516195;
        // The device speed uses the pixel gap between the main unit and the target, converted to
        // cm, so it covers the span from where the unit stands rather than the checkpoint's stored
        // distance.
        data.speedInRpmForDevice =
                data.pixelToCm(Math.abs(data.mainUnit.pointX - target.pointX)) / 100f / target.time
                        * 374.4825353516195;
        // The end point on the side of travel gets the same speed and a time scaled to its own
        // distance at the target's pace. For example, target 500 cm in 100 s is 0.05 m/s, so a
        // right distance of 800 cm gives 8 / 0.05 = 160 s.
        if (data.isLeftToRight) {
            data.right.speedInRpmDbl = target.speedInRpmDbl;
            data.right.time = (long) (data.right.distance / 100d / ((double) target.distance / 100d /
                    target.time));
        } else {
            data.left.speedInRpmDbl = target.speedInRpmDbl;
            data.left.time = (long) (data.left.distance / 100d / ((double) target.distance / 100d /
                    target.time));
        }
    }

    public final void openProgressScreen() {
        // The target is recomputed so the progress screen receives up-to-date speeds and times.
        computeTarget();
        binding.timeLapseView.getData().movingPoint = null;
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        // The mirror state is passed as the view's scaleX, either 1 or -1.
        bundle.putInt("mirror", (int) binding.timeLapseView.getScaleX());
        startActivityWithExtras(TimeLapseProgressActivity.class, bundle, false);
    }

    public final void updateDistanceLabel() {
        String text;
        // In metric mode the metres come from integer division, so 199 cm shows 1 m.
        if (AppPreferences.getBoolean("MODE_METRIC", true))
            text = (distance != 0 ? distance / 100 : 0) + " m in ";
        else {
            int ft = 0;
            if (distance != 0) {
                ft = (int) (distance / 100f * 3.281);
            }
            text = ft + " ft in ";
        }

        TextView meterLabel = pickerView.findViewById(R.id.tvMeter);
        meterLabel.setText(text);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The status poll runs only while the screen is in the foreground; onPause stops it.
        startStatusUpdate();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        refreshPosition();
    }

    @Override
    public final void onPause() {
        super.onPause();
        stopStatusUpdate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Command 20 is sent on the way out, and both timers are stopped so no task keeps
        // referring to the destroyed activity.
        sendCommand20();
        binding.timeLapseView.getData().movingPoint = null;
        stopPositionUpdate();
        stopStatusUpdate();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Command 19 is the same command PositionTimerTask sends on every fifth tick.
        sendCommand19();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    public final void refreshPosition() {
        DeviceData device = MyApp.instance.deviceData;

        // totalCm is the span between the device's left and right positions; for example, 20 and
        // 520 give 500.
        data.totalCm = device.rightPosition - device.leftPosition;
        binding.timeLapseView.setPosition(device.position);
        binding.tvLeftInfo.setText("speed:" + (int) device.speed + "\npos:" + device.position
                + "\nes r:" + device.rightPosition);
        checkShortDistance();
    }

    public final void startPositionUpdate() {
        Log.d("TimeLapseActivity", "startPositionUpdate()");
        // Any running timer is stopped first, so at most one PositionTimerTask runs at a time.
        if (positionTimer != null) {
            stopPositionUpdate();
        }

        positionTimer = new Timer();
        // At a fixed rate the first run is immediate and later runs are every 20 ms, and late runs
        // are caught up rather than skipped.
        positionTimer.scheduleAtFixedRate(
                new PositionTimerTask(this), 0, 20);
    }

    public final void startStatusUpdate() {
        Log.d("TimeLapseActivity", "startPositionUpdate()");
        if (statusTimer != null) {
            stopStatusUpdate();
        }

        statusTimer = new Timer();
        // Polls right away and then every 2 s with commands 21 and 18.
        statusTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // no polling while the user drags on the view
                if (!binding.timeLapseView.dragging) {
                    sendCommand21();
                    sendCommand18();
                }
            }
        }, 0, 2000);
    }

    public final void stopPositionUpdate() {
        Log.d("TimeLapseActivity", "stopPositionUpdate()");
        // With no timer, cancel throws a NullPointerException that is caught and only printed, so
        // stopping twice, as in a NAK followed by onDestroy, just logs a trace. purge drops the
        // cancelled task, and setting the field to null lets the next start make a new Timer.
        try {
            positionTimer.cancel();
            positionTimer.purge();
            positionTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void stopStatusUpdate() {
        // The same null handling as stopPositionUpdate applies here.
        Log.d("TimeLapseActivity", "stopPositionUpdate()");
        try {
            statusTimer.cancel();
            statusTimer.purge();
            statusTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgMirror:
                // The view and the picker frame are flipped together between scaleX 1 and -1, so
                // the overlay stays aligned with the mirrored view.
                if (binding.timeLapseView.getScaleX() == 1f) {
                    binding.timeLapseView.setScaleX(-1);
                    binding.timeLapseView.invalidate();
                    binding.flCustom.setScaleX(-1);
                    binding.imgMirror.setImageResource(R.drawable.mirror_revers);
                } else {
                    binding.timeLapseView.setScaleX(1);
                    binding.timeLapseView.invalidate();
                    binding.flCustom.setScaleX(1);
                    binding.imgMirror.setImageResource(R.drawable.mirror_icon);
                }
                break;
            case R.id.imgStart:

                // Both points are compared in cm. The start counts as reached within 5 cm, so with
                // the start at 100 any position from 95 to 105 skips the move.
                int posCm = data.positionToCm(data.mainUnit.pointX);

                int startPosCM = data.positionToCm(data.getFirstCheckPoint().pointX);

                // more than 5 cm away from the start point: drive there first
                if ((posCm < startPosCM - 5) || (posCm > startPosCM + 5)) {

                    goingToStart = true;
                    BleRequest request = new BleRequest();
                    request.cmd = (byte) 0xA0;
                    // The target is offset by the device's left position, turning a view-relative
                    // cm value into the device's own coordinate. The main unit's stored position
                    // is set to it ahead of the move.
                    request.gotoPos = data.positionToCm(data.getFirstCheckPoint().pointX) + MyApp.instance.deviceData.leftPosition;
                    data.mainUnit.position = request.gotoPos;
                    request.speedToPos = 800;
                    request.accelerationToPos = 0;
                    request.isEnabled = false;
                    request.mode = 1;
                    // The request is encoded before it is sent.
                    PacketCodec.encodeRequest(request);
                    getDeviceManager().sendRequest(request);
                    binding.tvRightInfo.setText("Write Command:" + request.getDataHex() + "\n" +
                            "speed:" + (int) request.speedToPos + "\n" +
                            "acceleration:" + request.accelerationToPos + "\n" +
                            "position :" + request.gotoPos + "\n" +
                            "speed at pos :" + 0);
                    // While travelling, the status poll gives way to 20 ms interpolation. Because
                    // goingToStart is set, each tick moves the main marker.
                    stopStatusUpdate();
                    startPositionUpdate();
                    reverse = data.getFirstCheckPoint().pointX > data.mainUnit.pointX;
                    goingToStartDialog = new Dialog(TimeLapseActivity.this,
                            R.style.DialogTheme);
                    //setting custom layout to dialog
                    goingToStartDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    Objects.requireNonNull(goingToStartDialog.getWindow()).setBackgroundDrawableResource(
                            android.R.color.transparent);
                    goingToStartDialog.setContentView(R.layout.dialog_going_to_start);
                    // The dialog cannot be dismissed by back or an outside tap; it closes through
                    // btnCancel, a NAK, a matching stop or a disconnect.
                    goingToStartDialog.setCancelable(false);
                    goingToStartDialog.findViewById(R.id.btnCancel).setOnClickListener(new TimeLapseResetClickListener(this));
                    goingToStartDialog.show();
                } else {
                    // Already close enough: the main unit is snapped onto the start point and the
                    // progress screen opens directly.
                    data.mainUnit.pointX = data.getFirstCheckPoint().pointX;
                    openProgressScreen();
                }
                break;
        }
    }
}
