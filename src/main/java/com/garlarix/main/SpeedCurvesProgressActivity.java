/*
 * Runs a speed curve from SpeedCurvesActivity on the device, one leg per control point. onCreate
 * unpacks the model, finds the first control point ahead of the main unit and starts a countdown
 * for the chosen delay, and a 20 ms timer task runs while the screen is resumed. sendNextCommand
 * sends each leg as an 0xA0 request and sets ready to false. A telemetry reply past the leg's
 * target, or a NAK while a leg is outstanding, moves currentIndex one step in the travel direction
 * and sends the next leg. Reaching the far end point calls finishProgress. The static resumed flag
 * tells SpeedCurvesActivity whether this screen is in front.
 */
package com.garlarix.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.garlarix.MyApp;
import ble.PacketCodec;
import app.model.BleRequest;
import app.model.BleResponse;
import app.model.CheckPoint;
import app.model.SpeedCurvesModel;
import app.databinding.ActivitySpeedCurvesProgressBinding;
import app.ui.SpeedCurvesProgressCountdown;
import app.ui.SpeedCurvesProgressTimerTask;
import app.ui.WiralActivity;
import com.garlarix.main.custom_views.SpeedCurvesProgressView;
import com.garlarix.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;

public class SpeedCurvesProgressActivity extends WiralActivity implements View.OnClickListener, SpeedCurvesProgressView.Listener {

    /*
     * Position timer:
     * Runs the update task every 20 ms.
     */
    public Timer positionTimer;

    /*
     * Databinding reference to all views of this activity.
     */
    public ActivitySpeedCurvesProgressBinding binding;

    /**
     * Model parceled by sendCurve; its currentIndex selects the leg, and the index code below
     * treats 0 and checkPoints.size() + 1 as the two end positions.
     */
    public SpeedCurvesModel curveModel;
    public double speedCm;
    /**
     * Position from the previous telemetry reply; a change closes the unit-lost dialog.
     */
    public double lastReportedPosition;
    /**
     * Set to false by sendNextCommand; each call to finishProgress from a reply handler happens
     * only while it is false, and sets it true first.
     */
    public boolean ready = true;
    public double lastPosition;
    public final ArrayList<Integer> recentPositions = new ArrayList<>();
    public CountDownTimer countdown;
    /**
     * Static, so SpeedCurvesActivity reads it without a reference to this screen; it is true
     * between onResume and onPause.
     */
    public static boolean resumed;
    public int tickCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        hideSystemUi();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_speed_curves_progress);
        super.onCreate(savedInstanceState);

        // The keys "data" and "mirror" match the Bundle built by sendCurve; mirror is 1 or -1 and
        // flips both the curve view and its frame.
        curveModel = getIntent().getExtras().getParcelable("data");
        Objects.toString(curveModel);
        binding.timeLapseView.setScaleX(getIntent().getExtras().getInt("mirror"));
        binding.flCustom.setScaleX(getIntent().getExtras().getInt("mirror"));
        binding.timeLapseView.setData(curveModel);
        // Seeds the last reported position, the speed and the smoothing list from the device state
        // at launch.
        lastReportedPosition = MyApp.instance.deviceData.position;
        speedCm = WiralActivity.calcWheelDistance(MyApp.instance.deviceData.speed);

        lastPosition = smoothPosition(MyApp.instance.deviceData.position);
        // Find the index of the first control point ahead of the main unit
        curveModel.currentIndex = 0;
        if (curveModel.isLeftToRight) {
            for (int i = 0; i < curveModel.checkPoints.size(); i++) {
                // With control points at x 100, 200 and 300 and the main unit at 150, the first
                // point at or past 150 is index 1, so currentIndex becomes 2; a unit at 350 gives
                // 4.
                if (curveModel.mainUnit.pointX <= curveModel.checkPoints.get(i).pointX) {
                    curveModel.currentIndex = i + 1;
                    break;
                }
            }
            // These end checks read the last or first control point, so the list must not be
            // empty; sendCurve opens this screen only with at least one.
            if (curveModel.mainUnit.pointX >= curveModel.checkPoints.get(curveModel.checkPoints.size() - 1).pointX) {
                curveModel.currentIndex = curveModel.checkPoints.size() + 1;
            }
        } else {
            // Right-to-left scans from the end: a unit at 150 stops at the point at 100, giving
            // index 1, and a unit at or left of 100 gives 0.
            for (int i = curveModel.checkPoints.size() - 1; i >= 0; i--) {
                if (curveModel.mainUnit.pointX >= curveModel.checkPoints.get(i).pointX) {
                    curveModel.currentIndex = i + 1;
                    break;
                }
            }
            if (curveModel.mainUnit.pointX <= curveModel.checkPoints.get(0).pointX) {
                curveModel.currentIndex = 0;
            }
        }

        binding.llDelay.setVisibility(View.VISIBLE);

        SpeedCurvesModel curveData = binding.timeLapseView.getData();
        // The countdown length is delayTimeSec * 1000 ms, so a 45-second delay gives 45000.
        countdown = new SpeedCurvesProgressCountdown(this, curveData.delayTimeSec * 1000, curveData).start();

        binding.imgBack.setOnClickListener(this);
        binding.timeLapseView.setListener(this);
        binding.imgStop.setOnClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // Command 20 goes out on teardown even if finishProgress already sent it; the countdown is
        // cancelled so it does not tick after the screen is gone.
        sendCommand20();
        stopPositionUpdate();
        if (countdown != null) {
            countdown.cancel();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Set before polling starts; while it is true, SpeedCurvesActivity ignores NAK and stop
        // replies.
        resumed = true;
        startPositionUpdate();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Each resume creates a fresh timer, because a cancelled java.util.Timer cannot be
        // scheduled again.
        resumed = false;
        stopPositionUpdate();
    }

    @Override
    public final void onCommandAck(BleResponse response) {
        binding.tvLeftInfo.setText("RECEIVED: " + response.getDataHex());
    }

    @Override
    public final void onCommandNak(BleResponse response) {
        binding.tvLeftInfo.setText("RECEIVED: " + response.getDataHex());
        // Command 36 goes out on every NAK; only an outstanding leg (ready false) advances or
        // finishes.
        sendCommand36();
        if (!ready) {
            ready = true;
            if (curveModel.isLeftToRight) {
                if (curveModel.getCurrentCheckPoint() == curveModel.right) {
                    finishProgress();
                } else {
                    // Steps the index toward the right end and sends that leg, which sets ready to
                    // false again.
                    curveModel.currentIndex++;
                    sendNextCommand();
                }
            } else {
                if (curveModel.getCurrentCheckPoint() == curveModel.left) {
                    finishProgress();
                } else {
                    curveModel.currentIndex--;
                    sendNextCommand();
                }
            }
        }
    }

    @Override
    public final void onStopRequested(BleResponse response) {
        sendCommand36();
        // isConnected picks the end the cursor snaps to: leftPosition when true, rightPosition
        // otherwise.
        if (response.isConnected) {
            binding.timeLapseView.setCursorPosition(MyApp.instance.deviceData.leftPosition);
        } else {
            binding.timeLapseView.setCursorPosition(MyApp.instance.deviceData.rightPosition);
        }
        binding.flCustom.invalidate();
        if (!ready) {
            // Finishes only for the reply byte that matches the travel direction: 0x78
            // left-to-right, 0x79 right-to-left.
            if (curveModel.isLeftToRight && response.data[1] == 0x78) {
                ready = true;
                finishProgress();
            } else if (!curveModel.isLeftToRight && response.data[1] == 0x79) {
                ready = true;
                finishProgress();
            }
        }
    }


    @Override
    public final void onSlowModeChanged() {
        binding.timeLapseView.invalidate();
    }

    @Override
    public final void onDistanceUpdated() {

    }

    @Override
    public final void onDialogDismissed() {
        startActivityClearTop(SpeedCurvesActivity.class);
        finish();
    }

    @Override
    public final void updateTelemetry(BleResponse response) {
        super.updateTelemetry(response);
        // The target is the current control point's x mapped to centimetres plus the left end
        // position, the same formula sendNextCommand uses for gotoPos.
        int targetCm = curveModel.mapPositionToCm(curveModel.getCurrentCheckPoint().pointX);
        int target = targetCm + MyApp.instance.deviceData.leftPosition;
        if(curveModel.isLeftToRight){
            // Once the device passes the target, the index moves on even if ready is already true;
            // at the right end, finishProgress runs only for an outstanding leg.
            if (MyApp.instance.deviceData.position > target) {
                if (curveModel.getCurrentCheckPoint() == curveModel.right) {
                    if (!ready) {
                        ready = true;
                        finishProgress();
                    }
                } else {
                    curveModel.currentIndex++;
                    sendNextCommand();
                }
            }
        }else{
            // Mirror case: a position below the target advances toward the left end.
            if (MyApp.instance.deviceData.position < target) {
                if (curveModel.getCurrentCheckPoint() == curveModel.left) {
                    if (!ready) {
                        ready = true;
                        finishProgress();
                    }
                } else {
                    curveModel.currentIndex--;
                    sendNextCommand();
                }
            }
        }
        // A reported position differing from the last one closes the unit-lost dialog; clearing the
        // listener first leaves only the direct onDialogDismissed call.
        if (mainUnitLostDialog != null && mainUnitLostDialog.isShowing() && lastReportedPosition != response.position) {
            mainUnitLostDialog.setOnDismissListener(null);
            mainUnitLostDialog.dismiss();
            onDialogDismissed();
        }
        Log.d("SpeedCurvesProgressActivity", "INTERPOLATION received data :" + response.getDataHex());
        Log.d("SpeedCurvesProgressActivity", "INTERPOLATION received speed RPM :" + (int) MyApp.instance.deviceData.speed);
        // Stored after the dialog check, so that check compares against the previous reply.
        lastReportedPosition = response.position;

        speedCm = WiralActivity.calcWheelDistance(MyApp.instance.deviceData.speed);

        lastPosition = smoothPosition(MyApp.instance.deviceData.position);

        Log.d("SpeedCurvesProgressActivity", "INTERPOLATION convert speed in CM :" + speedCm);
        Log.d("SpeedCurvesProgressActivity", "INTERPOLATION lastPosition :" + lastPosition);

        binding.tvRightInfoRes.setText("speed:" + (int) MyApp.instance.deviceData.speed + "\npos:" + MyApp.instance.deviceData.position + "\nes r:" + MyApp.instance.deviceData.rightPosition);
        binding.timeLapseView.setCursorPosition(MyApp.instance.deviceData.position);
    }

    // Averages the position over the latest readings
    public final int smoothPosition(int pos) {
        // Only the two newest readings are kept, so the result is their integer average (301 and
        // 304 give 302); a sum that is not positive is returned as it is.
        recentPositions.add(pos);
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
        if (sum > 0) pos = sum / recentPositions.size();
        return pos;
    }

    public final void sendNextCommand() {
        BleRequest request = new BleRequest();
        request.cmd = (byte) 0xA0;
        // gotoPos is the control point's mapped centimetres plus leftPosition.
        request.gotoPos = curveModel.mapPositionToCm(curveModel.getCurrentCheckPoint().pointX) + MyApp.instance.deviceData.leftPosition;
        request.speedToPos = curveModel.getCurrentCheckPoint().speedInRpm;
        request.speedAtPos = 0;

        CheckPoint currentPoint = curveModel.getCurrentCheckPoint();
        boolean isLeftToRight = curveModel.isLeftToRight;
        CheckPoint right = curveModel.right;
        CheckPoint left = curveModel.left;
        ArrayList<CheckPoint> checkPoints = curveModel.checkPoints;

        CheckPoint previousPoint;

        // previousPoint is where the leg starts. Left-to-right, index 0 or 1 starts at the left
        // end and index k at checkPoints.get(k - 2), so index 3 starts at the second control
        // point. Right-to-left, index size or size + 1 starts at the right end, and any other
        // index k at checkPoints.get(k).
        if (isLeftToRight) {
            if (curveModel.currentIndex == 0 || curveModel.currentIndex == 1) {
                previousPoint = left;
            } else {
                previousPoint = checkPoints.get(curveModel.currentIndex - 2);
            }
        } else {
            if (curveModel.currentIndex == checkPoints.size() || curveModel.currentIndex == checkPoints.size() + 1) {
                previousPoint = right;
            } else {
                previousPoint = checkPoints.get(curveModel.currentIndex);
            }
        }

        // leftPosition cancels out of the difference, so legCm is the distance between the two
        // mapped points; end points count as 0 RPM in the speed change.
        double legCm = Math.abs(curveModel.mapPositionToCm(currentPoint.pointX) + MyApp.instance.deviceData.leftPosition - (curveModel.mapPositionToCm(previousPoint.pointX) + MyApp.instance.deviceData.leftPosition));
        double currentSpeed = currentPoint == right || currentPoint == left ? 0 : currentPoint.speedInRpm;
        double previousSpeed = previousPoint == right || previousPoint == left ? 0 : previousPoint.speedInRpm;
        double speedChange = Math.abs(currentSpeed - previousSpeed);
        // Acceleration from the speed change over the distance, scaled by the prescale value
        AppPreferences.init(MyApp.instance);
        int acceleration = (int) (speedChange / legCm * AppPreferences.preferences.getInt("PRESCALE_VAL", 9));

        // Clamped to 16..254. A zero-length leg makes the double division infinite, which casts to
        // Integer.MAX_VALUE and clamps to 254, or NaN when the speed change is also 0, which casts
        // to 0 and clamps to 16.
        if (acceleration > 254) acceleration = 254;
        if (acceleration < 16) acceleration = 16;
        request.accelerationToPos = acceleration;

        // The leg that ends at the far end point sends gotoUnit 0 and speedFactor 0.
        if ((curveModel.isLeftToRight && curveModel.getCurrentCheckPoint() == curveModel.right) || (!curveModel.isLeftToRight && curveModel.getCurrentCheckPoint() == curveModel.left)) {
            request.isEnabled = true;
            request.gotoUnit = 0;
            request.speedFactor = 0;
        } else {
            request.isEnabled = true;
            // On other legs, a 0 from getCurrentPosition becomes gotoUnit 1. speedFactor reads one
            // point further along the travel direction. Left-to-right, index k uses
            // checkPoints.get(k), the right end when k equals size, and 0 at either end index.
            // Right-to-left, index k uses checkPoints.get(k - 2), the left end at 1, and 0 at 0.
            request.gotoUnit = curveModel.getCurrentPosition() == 0 ? 1 : curveModel.getCurrentPosition();
            request.speedFactor = curveModel.isLeftToRight
                    ? curveModel.currentIndex == 0 || curveModel.currentIndex == curveModel.checkPoints.size() + 1 ? 0 : curveModel.currentIndex == curveModel.checkPoints.size() ? curveModel.right.speedInRpm : curveModel.checkPoints.get(curveModel.currentIndex).speedInRpm
                    : curveModel.currentIndex == 0 ? 0 : curveModel.currentIndex == 1 ? curveModel.left.speedInRpm : curveModel.checkPoints.get(curveModel.currentIndex - 2).speedInRpm;
        }
        request.mode=0x04;
        // The request is sent only when ensureConnected returns true, but ready becomes false
        // either way.
        PacketCodec.encodeRequest(request);
        if( ensureConnected()){
            getDeviceManager().sendRequest(request);
        }
        // The readout scales RPM by / 60 * 1000, so 220 shows 3666.
        binding.tvRightInfo.setText("SEND Command:" + request.getDataHex() +
                "\ngoto position :" + request.gotoPos + "\nspeed:" + (int) ((request.speedToPos / 60d) * 1000) + "\nspeed at pos :" + (int) ((request.speedAtPos / 60d) * 1000) + "\nacceleration:" + request.accelerationToPos);
        ready = false;
    }

    public final void finishProgress() {
        showToast("Completed...");
        // Command 20 goes out before finish; onDestroy sends it again.
        sendCommand20();
        finish();
    }

    private void startPositionUpdate() {
        Log.d("SpeedCurvesProgressActivity", "startGetUpdateTimer()");
        positionTimer = new java.util.Timer();

        // Start the timer that polls various values
        positionTimer.scheduleAtFixedRate(new SpeedCurvesProgressTimerTask(this), 0, 20);
    }

    private void stopPositionUpdate() {
        Log.d("SpeedCurvesProgressActivity", "stopGetUpdateTimer()");
        try {
            // Only cancels; the field keeps the dead timer until the next onResume replaces it.
            positionTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
            case R.id.imgStop:
                // Back and stop share the same exit through onBackPressed.
                onBackPressed();
                break;
        }
    }

}
