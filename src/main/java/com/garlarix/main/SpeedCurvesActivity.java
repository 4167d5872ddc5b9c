/*
 * Lets the user shape a speed curve on SpeedCurvesView, choose a start delay and a direction, then
 * hands the curve to SpeedCurvesProgressActivity. While the screen is resumed, a timer sends
 * commands 21 and 18 every 2 seconds, and each telemetry reply updates the info text and writes a
 * smoothed position into the view model. Pressing a direction arrow runs sendCurve. It samples the
 * drawn path, turns each control point's band into an RPM, clears the moving point and opens the
 * progress screen 500 ms later. NAK and stop replies reset this screen only while the progress
 * screen is not resumed.
 */
package com.garlarix.main;

import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.garlarix.MyApp;
import app.model.BleResponse;
import app.model.CheckPoint;
import app.model.SpeedCurvesModel;
import app.model.StatusInfo;
import app.databinding.ActivitySpeedCurvesBinding;
import app.ui.SpeedCurvesPickerListener;
import app.ui.WiralActivity;
import com.garlarix.main.custom_views.SpeedCurvesView;
import com.garlarix.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class SpeedCurvesActivity extends WiralActivity implements View.OnClickListener, SpeedCurvesView.Listener {

    public static final int LTR = 0;

    /*
     * Position timer:
     * Runs timer task every 2 seconds to poll position.
     */
    public Timer positionTimer;
    /*
     * Poll timer, cancelled by stopPollTimer().
     */
    public Timer pollTimer;
    /*
     * Options shown in the number picker for selecting the start delay.
     */
    public ArrayList<StatusInfo> delayOptions;
    /*
     * Databinding reference to all views of this activity.
     */
    public ActivitySpeedCurvesBinding binding;

    /**
     * Wheel speed converted by calcWheelDistance on each telemetry reply; in this class it is only
     * logged.
     */
    public double speedCm;
    /**
     * Gate for the reset in onCommandNak and onStopRequested: the reset runs only while this is
     * false, and it sets the flag back to true.
     */
    public boolean ready = true;
    /**
     * Smoothed position from updateTelemetry, copied into the view model's initialIndex.
     */
    public double lastPosition;
    public int defaultSpeed = 0;
    /**
     * Delay in seconds that sendCurve copies into delayTimeSec; onCreate reads it from the picker
     * once.
     */
    public int selectedDelay = 0;
    /**
     * Holds at most the two newest positions, because updateTelemetry drops the oldest as soon as
     * a third is added.
     */
    public final ArrayList<Integer> recentPositions = new ArrayList<>();
    public boolean reverseDirection = false;
    // 20 ms ticks of SpeedCurvesTimerTask, 0..4; tick 0 asks the device for its position
    public int tickCount = 0;

    @Override
    public final void onStart() {
        super.onStart();
        // Sent on every start, including a return from the progress screen; onDestroy sends
        // command 20.
        sendCommand19();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Teardown sends command 20, clears the moving point and cancels both timers;
        // stopPollTimer prints a stack trace instead of failing when pollTimer is null.
        sendCommand20();
        binding.customView.getData().movingPoint = null;
        stopPollTimer();
        stopPositionUpdate();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Coming back from the progress screen rebuilds the picker and trims the control points
        // against the current device range.
        loadDelayOptions();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Polling runs only while the screen is in the foreground; onPause cancels it.
        startPositionUpdate();
    }

    @Override
    public final void onPause() {
        super.onPause();
        stopPositionUpdate();
    }

    @Override
    public final void onCommandAck(BleResponse response) {
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());
    }

    @Override
    public final void onCommandNak(BleResponse response) {
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());
        // The static flag is true while SpeedCurvesProgressActivity is between onResume and
        // onPause, so this screen ignores the NAK while that one is in front.
        if (SpeedCurvesProgressActivity.resumed == false) {
            // Commands 36 and 20 go out on every NAK that passes the check; the view reset below
            // runs only if ready was false.
            sendCommand36();
            sendCommand20();
            if (!ready) {
                ready = true;
                binding.customView.getData().movingPoint = null;
                // Snaps the cursor to the device position and restarts the 2-second polling, which
                // also replaces any running position timer.
                binding.customView.setProgress(MyApp.instance.deviceData.position);
                stopPollTimer();
                startPositionUpdate();
            }
        }
    }

    @Override
    public final void onCaptureStarted(BleResponse response) {
        super.onCaptureStarted(response);
        // A Handler made without a looper argument binds to the calling thread's looper;
        // runOnUiThread then keeps loadDelayOptions on the UI thread, 2000 ms after capture
        // starts.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {

                        Runnable myRunnable = new Runnable() {
                            @Override
                            public void run() {
                                loadDelayOptions();
                            }
                        };
                        runOnUiThread(myRunnable);
                    }
                },
                2000);
    }

    @Override
    public final void onStopRequested(BleResponse response) {
        // Command 36 goes out for every stop reply, before the direction check, and again inside
        // it.
        sendCommand36();
        // && binds tighter than ||, so the direction test wants byte 0x78 when reverseDirection is
        // set and 0x79 otherwise, and the resumed test then applies to both cases.
        if ((reverseDirection && response.data[1] == 0x78 || !reverseDirection && response.data[1] == 0x79)
                && SpeedCurvesProgressActivity.resumed == false) {
            sendCommand36();
            sendCommand20();
            if (!ready) {
                ready = true;
                binding.customView.getData().movingPoint = null;
                binding.customView.setProgress(MyApp.instance.deviceData.position);
                stopPollTimer();
                startPositionUpdate();
            }
        }
    }

    @Override
    public final void onSlowModeChanged() {
        binding.customView.invalidate();
    }

    @Override
    public final void onEndPointsSet() {
        loadDelayOptions();
    }

    @Override
    public final void onDistanceUpdated() {
        binding.tvLeftInfo.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position + "\nes r:" + MyApp.instance.deviceData.rightPosition);
        binding.customView.setProgress(MyApp.instance.deviceData.position);
    }

    @Override
    public final void updateTelemetry(BleResponse response) {
        super.updateTelemetry(response);
        binding.tvLeftInfo.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position + "\nes r:" + MyApp.instance.deviceData.rightPosition);
        Log.d("SpeedCurvesActivity", "INTERPOLATION received data :" + response.getDataHex());
        Log.d("SpeedCurvesActivity", "INTERPOLATION received speed RPM :" + (int) MyApp.instance.deviceData.speed);
        speedCm = WiralActivity.calcWheelDistance(MyApp.instance.deviceData.speed);

        // Smooth the position over the latest readings
        int pos = MyApp.instance.deviceData.position;
        recentPositions.add(pos);
        // With the cap at two readings, pos becomes their average: readings 100 then 110 give (100
        // + 110) / 2 = 105, and a following 120 drops 100 and gives 115.
        if (recentPositions.size() == 3) {
            recentPositions.remove(0);
        }

        int sum = 0;
        if (recentPositions.size() > 0) {
            for (int i = 0; i < recentPositions.size(); i++) {
                sum = sum + recentPositions.get(i);
            }
            pos = sum;
        }
        // Integer division truncates; when the sum is not positive, pos keeps the raw sum instead
        // of an average.
        if (sum > 0) pos = sum / recentPositions.size();

        lastPosition = pos;

        Log.d("SpeedCurvesActivity", "INTERPOLATION convert speed in CM :" + speedCm);
        Log.d("SpeedCurvesActivity", "INTERPOLATION lastSpeedPos :" + lastPosition);

        // initialIndex takes the smoothed position truncated to int, and invalidate redraws the
        // view with it.
        binding.customView.getData().initialIndex = (int) lastPosition;
        binding.customView.invalidate();
    }

    /**
     * Prepares the model for the progress screen; with no control points it only shows a toast.
     */
    public final void sendCurve(SpeedCurvesModel data) {
        ArrayList<CheckPoint> points = data.checkPoints;
        if (points.size() > 0) {
            // Stored in seconds; the progress screen multiplies it by 1000 for its countdown.
            data.delayTimeSec=selectedDelay;

            Path transformedPath = binding.customView.getPath();
            android.graphics.PathMeasure pathMeasure = new android.graphics.PathMeasure(transformedPath, false);
            float length = pathMeasure.getLength();
            // Takes floor(length) + 1 evenly spaced samples, so the first and last land on both
            // ends of the path: length 3.7 gives 4 samples at distances 0, 1.23, 2.47 and 3.7.
            int count = (int) length + 1;
            data.path.clear();
            float coordinates[] = new float[2];
            // Sample the drawn curve at every unit of its length
            for (int i = 0; i < count; i++) {
                pathMeasure.getPosTan(length * i / (float) (count - 1), coordinates, null);
                // Coordinates are rounded to whole pixels; data.path is cleared first, so repeated
                // sends never append to an older sampling.
                data.path.add(new Point(Math.round(coordinates[0]), Math.round(coordinates[1])));
            }
            for (int i = 0; i < points.size(); i++) {
                int rank = getControlRank(points.get(i).pointY, data);
                // SLOW_MODE defaults to true when unset. In slow mode, ranks 1 to 4 give 80, 126,
                // 173 and 220 RPM (80 plus steps of 140/3, truncated); in fast mode they give 200,
                // 400, 600 and 800.
                if (AppPreferences.getBoolean("SLOW_MODE", true) == true) {
                    points.get(i).speedInRpm = (int) (80 + (rank - 1) * (140 / 3.));
                } else {
                    points.get(i).speedInRpm = (int) (200 + (rank - 1) * 200.);
                }
            }
            // Both end points get a fixed 50 RPM in either mode.
            data.left.speedInRpm = 50;
            data.right.speedInRpm = 50;

            Bundle args = new Bundle();
            args.putParcelable("data", data);
            // The mirror button sets scaleX to 1 or -1, so the int cast passes the mirror state
            // exactly.
            args.putInt("mirror",(int)binding.customView.getScaleX());
            Log.e("SpeedCurvesActivity", "data : " + data);
            // Command 20 and clearing movingPoint happen at once; the new screen opens 500 ms
            // later through a Handler on this thread.
            sendCommand20();
            binding.customView.getData().movingPoint = null;
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            startActivityWithExtras(SpeedCurvesProgressActivity.class, args, false);
                        }
                    },
                    500); // 500 ms delay
        } else {
            showToast("Please Add One Control Point");
        }
    }

    /**
     * Returns size - i for the first rectPoints entry i whose startY equals pointY, so the first
     * band ranks highest: with four bands, a match at index 0 gives 4 and at index 3 gives 1. A y
     * matching no band, or an empty list, gives rank 1.
     */
    public static int getControlRank(int pointY, SpeedCurvesModel data) {
        int rank = 1;
        for (int i = 0; i < data.rectPoints.size(); i++) {
            if (pointY == data.rectPoints.get(i).startY) {
                rank = data.rectPoints.size() - i;
                break;
            }
        }
        return rank;
    }

    public final void loadDelayOptions() {
        // Codes are seconds; from 60 on, the label is the code divided by 60, so 60 shows "1" and
        // 1200 shows "20".
        delayOptions = new ArrayList<StatusInfo>();

        delayOptions.add(new StatusInfo(0, "0"));
        delayOptions.add(new StatusInfo(1, "1"));
        delayOptions.add(new StatusInfo(2, "2"));
        delayOptions.add(new StatusInfo(3, "3"));
        delayOptions.add(new StatusInfo(4, "4"));
        delayOptions.add(new StatusInfo(5, "5"));
        delayOptions.add(new StatusInfo(10, "10"));
        delayOptions.add(new StatusInfo(20, "20"));
        delayOptions.add(new StatusInfo(30, "30"));
        delayOptions.add(new StatusInfo(45, "45"));
        delayOptions.add(new StatusInfo(60, "1"));
        delayOptions.add(new StatusInfo(120, "2"));
        delayOptions.add(new StatusInfo(300, "5"));
        delayOptions.add(new StatusInfo(600, "10"));
        delayOptions.add(new StatusInfo(1200, "20"));

        String[] labels = new String[delayOptions.size()];
        for (int i = 0; i < delayOptions.size(); i++) {
            labels[i] = delayOptions.get(i).message;
        }
        // The picker is 1-based: value v stands for delayOptions.get(v - 1), so 15 entries give
        // the range 1..15, and defaultValue has to fall inside it.
        binding.secPicker.setMinValue(1);
        binding.secPicker.setMaxValue(delayOptions.size());
        binding.secPicker.setDisplayedValues(labels);
        binding.secPicker.setValue(binding.customView.getData().defaultValue);

        SpeedCurvesModel model = binding.customView.getData();
        // totalCm is the device's travel span, right end minus left end.
        model.totalCm = (MyApp.instance.deviceData.rightPosition - MyApp.instance.deviceData.leftPosition);
        // getSpeedLevel caps how many control points the model may keep.
        int maxSpeed = model.getSpeedLevel();
        ArrayList<CheckPoint> points = model.checkPoints;
        // Drop the control points beyond the allowed count
        if (points.size() > maxSpeed) {
            int counter = 1;
            Iterator<CheckPoint> iter = points.iterator();
            while (iter.hasNext()) {
                CheckPoint cp = iter.next();
                if (counter > maxSpeed) {
                    iter.remove();
                }
                counter++;
            }
        }

        binding.customView.setProgress(MyApp.instance.deviceData.position);
        binding.customView.invalidate();
        binding.tvLeftInfo.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position + "\nes r:" + MyApp.instance.deviceData.rightPosition);
        checkShortDistance();
    }

    public final void startPositionUpdate() {
        Log.d("SpeedCurvesActivity", "startPositionUpdate()");

        // An existing timer is cancelled first, so repeated calls never leave two timers polling.
        if (positionTimer != null) {
            stopPositionUpdate();
        }
        positionTimer = new java.util.Timer();

        // Start the timer that polls various values
        positionTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                sendCommand21();
                sendCommand18();
            }
        }, 0, 2000);
    }

    /**
     * Cancelling a null pollTimer throws a NullPointerException, which is caught and printed, so a
     * second call only prints a stack trace.
     */
    public final void stopPollTimer() {
        Log.d("SpeedCurvesActivity", "stopPositionUpdate()");
        try {
            pollTimer.cancel();
            pollTimer.purge();
            pollTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for positionTimer; purge drops cancelled tasks, and the field is nulled so
     * startPositionUpdate sees no running timer.
     */
    public final void stopPositionUpdate() {
        Log.d("SpeedCurvesActivity", "stopPositionUpdate()");
        try {
            positionTimer.cancel();
            positionTimer.purge();
            positionTimer = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // The slide animations are applied after super.onBackPressed.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRemoveControl: {
                binding.tvRemoveControl.setVisibility(View.GONE);
                SpeedCurvesView speedCurves = binding.customView;
                // Removal needs a selected point; the button is hidden in every case.
                if (speedCurves.selectedPoint != null) {
                    SpeedCurvesModel curveData = speedCurves.data;
                    if (curveData.checkPoints.size() > 0) {
                        curveData.checkPoints.remove(speedCurves.selectedPoint);
                        speedCurves.invalidate();
                    }
                }
                break;
            }

            case R.id.imgMirror:
                // Mirroring flips the curve view, its frame and the remove button horizontally
                // through scaleX -1, and swaps which pair of arrow buttons is visible.
                if (binding.customView.getScaleX() == 1) {
                    binding.customView.setScaleX(-1);
                    binding.customView.invalidate();
                    binding.flCustom.setScaleX(-1);
                    binding.tvRemoveControl.setScaleX(-1);
                    binding.imgMirror.setImageResource(R.drawable.mirror_revers);
                    binding.imgLeft.setVisibility(View.GONE);
                    binding.imgRight.setVisibility(View.GONE);
                    binding.imgLeftMirror.setVisibility(View.VISIBLE);
                    binding.imgRightMirror.setVisibility(View.VISIBLE);
                } else {
                    binding.customView.setScaleX(1);
                    binding.customView.invalidate();
                    binding.flCustom.setScaleX(1);
                    binding.tvRemoveControl.setScaleX(1);
                    binding.imgMirror.setImageResource(R.drawable.mirror_icon);
                    binding.imgLeft.setVisibility(View.VISIBLE);
                    binding.imgRight.setVisibility(View.VISIBLE);
                    binding.imgLeftMirror.setVisibility(View.GONE);
                    binding.imgRightMirror.setVisibility(View.GONE);
                }
                break;

            case R.id.imgBack:
                onBackPressed();
                break;

            // Left arrows clear isLeftToRight and right arrows set it, then sendCurve receives the
            // view's own model object.
            case R.id.imgLeftMirror:
            case R.id.imgLeft:
                SpeedCurvesModel model = binding.customView.getData();
                model.isLeftToRight = false;
                sendCurve(model);
                break;
            case R.id.imgRightMirror:
            case R.id.imgRight:
                SpeedCurvesModel model1 = binding.customView.getData();
                model1.isLeftToRight = true;
                sendCurve(model1);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        hideSystemUi();
        // The binding is created before super.onCreate and before loadDelayOptions, which reads
        // and writes binding views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_speed_curves);
        super.onCreate(savedInstanceState);

        // Runs before the picker is read below, so the value read is the one loadDelayOptions set.
        loadDelayOptions();

        binding.imgBack.setOnClickListener(this);

        binding.customView.setListener(this);

        binding.imgMirror.setOnClickListener(this);
        binding.imgLeft.setOnClickListener(this);
        binding.imgLeftMirror.setOnClickListener(this);
        binding.imgRight.setOnClickListener(this);
        binding.imgRightMirror.setOnClickListener(this);

        binding.tvRemoveControl.setOnClickListener(this);

        try {
            // The picker value minus one indexes delayOptions; on any failure selectedDelay stays
            // 0.
            int index = binding.secPicker.getValue();
            selectedDelay = delayOptions.get(index - 1).code;
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.secPicker.setOnValueChangedListener(new SpeedCurvesPickerListener(this));
    }

}
