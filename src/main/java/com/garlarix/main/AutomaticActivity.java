package com.garlarix.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.garlarix.MyApp;
import com.garlarix.main.custom_views.AutomaticView;
import com.garlarix.prefs.AppPreferences;
import com.shawnlin.numberpicker.NumberPicker;

import app.databinding.ActivityAutomaticBinding;
import app.model.AutomaticModel;
import app.model.AutomaticPointComparator;
import app.model.BleResponse;
import app.model.CheckPoint;
import app.model.StatusInfo;
import app.ui.WiralActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Editor screen for the automatic mode: the user sets the height of the one speed point, the
 * dwell at the left and right ends and the first direction, and the arrow buttons hand the model
 * to AutomaticProgressActivity, which runs back and forth until stopped.
 */
public class AutomaticActivity extends WiralActivity implements View.OnClickListener, AutomaticView.Listener, NumberPicker.OnValueChangeListener {

    /*
     * Position timer:
     * Runs timer task every 2 seconds to poll position.
     */
    public Timer positionTimer;
    /*
     * 20 ms PositionUpdateTask timer while a drag move runs, cancelled by stopSpeedUpdate().
     */
    public Timer speedTimer;
    /*
     * Dwell options shown in both number pickers, the same list as in SpeedCurvesActivity.
     */
    public ArrayList<StatusInfo> delayOptions;
    /*
     * Databinding reference to all views of this activity.
     */
    public ActivityAutomaticBinding binding;

    public double speedCm;
    public double lastPosition;
    // true when the drag target lies right of the unit
    public boolean isRight = false;
    // false while a drag move runs
    public boolean isIdle = true;
    // 20 ms ticks of PositionUpdateTask, 0..4; tick 0 asks the device for its position
    public int tickCount = 0;
    /**
     * Holds at most two readings; updateTelemetry averages them into lastPosition.
     */
    public final ArrayList<Integer> recentPositions = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        hideSystemUi();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_automatic);
        super.onCreate(savedInstanceState);

        loadDelayOptions();

        binding.imgBack.setOnClickListener(this);
        binding.customView.setListener(this);

        binding.imgMirror.setOnClickListener(this);
        binding.imgLeft.setOnClickListener(this);
        binding.imgLeftMirror.setOnClickListener(this);
        binding.imgRight.setOnClickListener(this);
        binding.imgRightMirror.setOnClickListener(this);

        binding.startSecPicker.setOnValueChangedListener(this);
        binding.endSecPicker.setOnValueChangedListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        sendCommand19();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        loadDelayOptions();
    }

    @Override
    public final void onResume() {
        super.onResume();
        startPositionUpdate();
    }

    @Override
    public final void onPause() {
        super.onPause();
        stopPositionUpdate();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        sendCommand20();
        binding.customView.getData().movingPoint = null;
        stopSpeedUpdate();
        stopPositionUpdate();
    }

    @Override
    public final void onCommandAck(BleResponse response) {
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());
    }

    @Override
    public final void onCommandNak(BleResponse response) {
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());
        // Responses meant for a running automatic move are left to AutomaticProgressActivity.
        if (!AutomaticProgressActivity.isResumed) {
            sendCommand36();
            sendCommand20();
            if (!isIdle) {
                endMove();
            }
        }
    }

    @Override
    public final void onStopRequested(BleResponse response) {
        sendCommand36();
        // The drag move is over when the unit stopped moving the way it was sent: 'x' to the
        // right, 'y' to the left.
        if ((isRight && response.data[1] == 0x78 || !isRight && response.data[1] == 0x79)
                && !AutomaticProgressActivity.isResumed) {
            sendCommand20();
            if (!isIdle) {
                endMove();
            }
        }
    }

    @Override
    public final void onCaptureStarted(BleResponse response) {
        super.onCaptureStarted(response);
        // Options are reloaded 2 s after capture starts, on the UI thread.
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadDelayOptions();
                    }
                });
            }
        }, 2000);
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
        binding.customView.setCursorPosition(MyApp.instance.deviceData.position);
    }

    @Override
    public final void updateTelemetry(BleResponse response) {
        super.updateTelemetry(response);
        binding.tvLeftInfo.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position + "\nes r:" + MyApp.instance.deviceData.rightPosition);
        speedCm = WiralActivity.calcWheelDistance(MyApp.instance.deviceData.speed);

        // Smooth the position over the two latest readings
        recentPositions.add(MyApp.instance.deviceData.position);
        if (recentPositions.size() == 3) {
            recentPositions.remove(0);
        }
        int sum = 0;
        for (int i = 0; i < recentPositions.size(); i++) {
            sum = sum + recentPositions.get(i);
        }
        lastPosition = sum > 0 ? sum / recentPositions.size() : sum;

        // The view draws the moving marker at checkIndex.
        binding.customView.getData().checkIndex = (int) lastPosition;
        binding.customView.invalidate();
    }

    /**
     * A picker value v stands for delayOptions.get(v); the left picker sets the dwell at the left
     * end, the right one the dwell at the right end.
     */
    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        AutomaticModel model = binding.customView.getData();
        int seconds = delayOptions.get(newVal).code;
        if (picker == binding.startSecPicker) {
            model.leftDelayed = newVal;
            model.leftDelayedProgress = seconds;
            binding.secPickerLeft.setText(seconds >= 60 ? "Min" : "Sec");
        } else {
            model.rightDelayed = newVal;
            model.rightDelayedProgress = seconds;
            binding.tvSecPickerRight.setText(seconds >= 60 ? "Min" : "Sec");
        }
    }

    /**
     * Rebuilds both pickers and refreshes the track length, the unit and the labels; runs on
     * create, restart, end points set and after capture starts.
     */
    public final void loadDelayOptions() {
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
        // From 60 upward the text is the number of minutes.
        delayOptions.add(new StatusInfo(60, "1"));
        delayOptions.add(new StatusInfo(120, "2"));
        delayOptions.add(new StatusInfo(300, "5"));
        delayOptions.add(new StatusInfo(600, "10"));
        delayOptions.add(new StatusInfo(1200, "20"));

        String[] labels = new String[delayOptions.size()];
        for (int i = 0; i < delayOptions.size(); i++) {
            labels[i] = delayOptions.get(i).message;
        }
        AutomaticModel model = binding.customView.getData();
        binding.startSecPicker.setMinValue(0);
        binding.startSecPicker.setMaxValue(delayOptions.size() - 1);
        binding.startSecPicker.setDisplayedValues(labels);
        binding.startSecPicker.setValue(model.leftDelayed);
        binding.endSecPicker.setMinValue(0);
        binding.endSecPicker.setMaxValue(delayOptions.size() - 1);
        binding.endSecPicker.setDisplayedValues(labels);
        binding.endSecPicker.setValue(model.rightDelayed);
        onValueChange(binding.startSecPicker, model.leftDelayed, model.leftDelayed);
        onValueChange(binding.endSecPicker, model.rightDelayed, model.rightDelayed);

        // Span between the two end positions, e.g. left 100 and right 600 give 500.
        model.totalCm = (MyApp.instance.deviceData.rightPosition - MyApp.instance.deviceData.leftPosition);
        binding.customView.setCursorPosition(MyApp.instance.deviceData.position);
        binding.tvLeftInfo.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position + "\nes r:" + MyApp.instance.deviceData.rightPosition);
        checkShortDistance();
    }

    /**
     * Hands the model to AutomaticProgressActivity: the sampled curve sorted by x (the run looks
     * the unit up in it by binary search), the speed of the point from its row and the speed the
     * end margin is scaled by.
     */
    public final void sendAutomatic(AutomaticModel data) {
        data.path.clear();
        data.path.addAll(binding.customView.pathPoints);
        Collections.sort(data.path, new AutomaticPointComparator());

        // The top row has the highest rank, 10 of 10 rows, as in SpeedCurvesActivity.getControlRank.
        CheckPoint point = data.checkPoints.get(0);
        int rank = data.rectPoints.size() - binding.customView.findSegmentIndex(point.pointY);
        int topRank = data.rectPoints.size();
        // Slow mode counts as on when the preference is unset: 80 rpm on the lowest row up to 500
        // rpm on the top one; otherwise 200 up to 2000 rpm.
        if (AppPreferences.getBoolean("SLOW_MODE", true)) {
            point.position = (int) (80 + (rank - 1) * (140 / 3.));
            data.avgPosition = (int) (80 + (topRank - 1) * (140 / 3.));
        } else {
            point.position = (int) (200 + (rank - 1) * 200.);
            data.avgPosition = (int) (200 + (topRank - 1) * 200.);
        }

        Bundle args = new Bundle();
        args.putParcelable("data", data);
        // scaleX is 1 or -1, so the progress screen mirrors its views the same way.
        args.putInt("mirror", (int) binding.customView.getScaleX());
        Log.e("AutomaticActivity", "data : " + data);
        sendCommand20();
        data.movingPoint = null;
        new android.os.Handler().postDelayed(new Runnable() {
            public void run() {
                startActivityWithExtras(AutomaticProgressActivity.class, args, false);
            }
        }, 500);
    }

    // The drag move is over: the markers go back to the unit and the 2 s poll resumes.
    public final void endMove() {
        isIdle = true;
        binding.customView.getData().movingPoint = null;
        binding.customView.setCursorPosition(MyApp.instance.deviceData.position);
        stopSpeedUpdate();
        startPositionUpdate();
    }

    public final void startPositionUpdate() {
        Log.d("AutomaticActivity", "startPositionUpdate()");
        // Cancelling the old timer first keeps a second onResume from leaving two timers polling.
        if (positionTimer != null) {
            stopPositionUpdate();
        }
        positionTimer = new Timer();
        positionTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                sendCommand21();
                sendCommand18();
            }
        }, 0, 2000);
    }

    public final void stopPositionUpdate() {
        Log.d("AutomaticActivity", "stopPositionUpdate()");
        if (positionTimer != null) {
            positionTimer.cancel();
            positionTimer.purge();
            positionTimer = null;
        }
    }

    public final void stopSpeedUpdate() {
        Log.d("AutomaticActivity", "stopSpeedUpdate()");
        if (speedTimer != null) {
            speedTimer.cancel();
            speedTimer.purge();
            speedTimer = null;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgMirror:
                // Flipping also swaps which pair of direction buttons is visible.
                if (binding.customView.getScaleX() == 1) {
                    binding.customView.setScaleX(-1);
                    binding.customView.invalidate();
                    binding.flCustom.setScaleX(-1);
                    binding.imgMirror.setImageResource(R.drawable.mirror_revers);
                    binding.imgLeft.setVisibility(View.GONE);
                    binding.imgRight.setVisibility(View.GONE);
                    binding.imgLeftMirror.setVisibility(View.VISIBLE);
                    binding.imgRightMirror.setVisibility(View.VISIBLE);
                } else {
                    binding.customView.setScaleX(1);
                    binding.customView.invalidate();
                    binding.flCustom.setScaleX(1);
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

            // The right buttons start with the leg to the right end, the left buttons with the leg
            // to the left end; the mirrored variants behave the same.
            case R.id.imgLeftMirror:
            case R.id.imgLeft:
                binding.customView.getData().isReversed = false;
                sendAutomatic(binding.customView.getData());
                break;
            case R.id.imgRightMirror:
            case R.id.imgRight:
                binding.customView.getData().isReversed = true;
                sendAutomatic(binding.customView.getData());
                break;
        }
    }
}
