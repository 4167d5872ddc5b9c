/*
 * Drives an automatic slider run from the AutomaticModel in the intent's "data" extra, which is
 * shown in AutomaticProgressView. sendMoveForwardCommand and sendMoveBackCommand write a
 * remaining-seconds count into the side labels. When the count reaches zero, they send a mode-6
 * go-to request over BLE and clear isReady. A stop response with the expected status byte, or a
 * NAK, then flips model.isReversed, sets isReady and restarts the view's timer 100 ms later. While
 * the screen is resumed, an AutomaticProgressTimerTask runs every 20 ms, and updateTelemetry
 * averages the two latest device positions into the view's progress index.
 */
package com.garlarix.main;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.garlarix.MyApp;
import com.garlarix.main.custom_views.AutomaticProgressView;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import ble.PacketCodec;
import app.databinding.ActivityAutomaticProgressBinding;
import app.model.AutomaticModel;
import app.model.BleRequest;
import app.model.BleResponse;
import app.model.TimeModel;
import app.ui.AutomaticProgressTimerTask;
import app.ui.WiralActivity;

public class AutomaticProgressActivity extends WiralActivity implements View.OnClickListener, AutomaticProgressView.Listener {
    public ActivityAutomaticProgressBinding binding;
    /**
     * Static, so every instance of this activity shares it; onResume sets it and onPause clears
     * it.
     */
    public static boolean isResumed;
    /**
     * Cleared when a move request goes out. Only while it is false do onStopRequested and
     * onCommandNak flip the direction and restart the countdown.
     */
    public boolean isReady = true;
    public Timer updateTimer;
    /**
     * Built when the activity is constructed on the main thread, so it posts to the main looper;
     * onDestroy empties its queue.
     */
    public final Handler handler = new Handler(Looper.myLooper());
    public double currentSpeed;
    public double averagePosition;
    public AutomaticModel model;
    /**
     * Position from the previous telemetry update; a change against it is what closes the
     * main-unit-lost dialog.
     */
    public int lastPosition;
    /**
     * Never holds more than two entries once updateTelemetry has trimmed it.
     */
    public final ArrayList<Integer> positionHistory = new ArrayList<>();
    // 20 ms ticks of StatusPollTask, 0..4; tick 0 asks the device for its position
    public int tickCount = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The layout is bound before super.onCreate runs. The intent must carry extras with "data"
        // and "mirror", because getExtras() returns null when there are none.
        hideSystemUi();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_automatic_progress);
        super.onCreate(savedInstanceState);
        model = getIntent().getExtras().getParcelable("data");
        Objects.toString(model);

        binding.timeLapseView.setData(model);
        // The "mirror" int becomes the horizontal scale of the view and its overlay; any value
        // other than 1 sends every scale check in this class down its mirrored branch.
        binding.timeLapseView.setScaleX(getIntent().getExtras().getInt("mirror"));
        binding.flCustom.setScaleX(getIntent().getExtras().getInt("mirror"));
        // The blue underline goes to tvLeft when unmirrored and to tvRight when mirrored, the same
        // label that sendMoveForwardCommand counts down in.
        if (binding.timeLapseView.getScaleX() == 1.0f) {
            binding.tvLeft.setUnderLineColor(getResources().getColor(R.color.colorButtonBlue));
            binding.tvRight.setUnderLineColor(getResources().getColor(R.color.colorPrimary));
        }else {
            binding.tvLeft.setUnderLineColor(getResources().getColor(R.color.colorPrimary));
            binding.tvRight.setUnderLineColor(getResources().getColor(R.color.colorButtonBlue));
        }
        binding.imgBack.setOnClickListener(this);
        binding.timeLapseView.setListener(this);
        binding.imgStop.setOnClickListener(this);

        refreshTimeLabels();
        binding.timeLapseView.startTimer();
    }

    @Override
    public void onClick(View view) {
        // Both buttons leave through onBackPressed; teardown then happens in onDestroy.
        switch (view.getId()) {
            case R.id.imgBack:
            case R.id.imgStop:
                onBackPressed();
                break;
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        sendCommand20();
        Log.d("AutomaticProgressActivity", "stopGetUpdateTimer()");
        // The catch covers updateTimer still being null if onResume never ran.
        try {
            updateTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // drop a countdown restart that a response queued
        handler.removeCallbacksAndMessages(null);
        // stop the progress view's countdowns
        AutomaticProgressView view = binding.timeLapseView;
        CountDownTimer forwardTimer = view.forwardTimer;
        if (forwardTimer != null) {
            forwardTimer.cancel();
        }
        CountDownTimer backTimer = view.backTimer;
        if (backTimer != null) {
            backTimer.cancel();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        isResumed = false;
        Log.d("AutomaticProgressActivity", "stopGetUpdateTimer()");
        try {
            updateTimer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        Log.d("AutomaticProgressActivity", "startGetUpdateTimer()");
        // A fresh Timer is needed on each resume, because onPause cancels the old one and a
        // cancelled java.util.Timer rejects new tasks. The task runs on the Timer's own thread at
        // a fixed 20 ms rate, starting at once.
        updateTimer = new Timer();
        TimerTask task = new AutomaticProgressTimerTask(this);
        updateTimer.scheduleAtFixedRate(task, 0, 20);
    }

    @Override
    public final void updateTelemetry(BleResponse response) {
        super.updateTelemetry(response);
        binding.tvLeftInfo.setText("speed:" + ((int) MyApp.instance.deviceData.speed) + "\npos:" + MyApp.instance.deviceData.position + "\nes r:" + MyApp.instance.deviceData.rightPosition);
        // While the lost dialog is up, any change in reported position closes it. Its dismiss
        // listener is cleared first, so only the direct onDialogDismissed call runs.
        if (mainUnitLostDialog != null && mainUnitLostDialog.isShowing()) {
            if (lastPosition != response.position) {
                mainUnitLostDialog.setOnDismissListener(null);
                mainUnitLostDialog.dismiss();
                onDialogDismissed();
            }

        }
        currentSpeed = calcWheelDistance(MyApp.instance.deviceData.speed);
        // Adding a sample and then removing index 0 at size 3 keeps the last two positions. For
        // example, 101 and 104 sum to 205, and integer division by 2 gives 102 before it is
        // widened to double.
        positionHistory.add(MyApp.instance.deviceData.position);
        if (positionHistory.size() == 3) {
            positionHistory.remove(0);
        }
        int sum = 0;
        if (positionHistory.size() > 0) {
            for (int i = 0; i < positionHistory.size(); i++) {
                sum += positionHistory.get(i);
            }
        }
        if (sum > 0) {
            averagePosition = sum / positionHistory.size();
        } else {
            averagePosition = sum;
        }
        // Written after the dialog check, so that check compares against the previous update.
        lastPosition = MyApp.instance.deviceData.position;
        binding.timeLapseView.setProgressIndex((int) averagePosition);
    }

    /**
     * Counts down the wait before the forward leg, in tvLeft when unmirrored or tvRight when
     * mirrored. From 60 seconds up it shows TimeModel's minutes and seconds fields; below that it
     * shows plain seconds.
     */
    public final void sendMoveForwardCommand(int seconds) {
        if (seconds >= 60) {
            TimeModel time = TimeModel.fromSeconds(seconds);
            if (binding.timeLapseView.getScaleX() == 1.0f) {
                binding.tvLeft.setText(time.minutes + ":" + time.seconds + " min ");
            } else {
                binding.tvRight.setText(time.minutes + ":" + time.seconds + " min ");
            }
        } else {
            if (binding.timeLapseView.getScaleX() == 1.0f) {
                binding.tvLeft.setText(seconds + " sec");
            } else {
                binding.tvRight.setText(seconds + " sec");
            }
        }

        // Only the zero call sends a request; earlier calls just relabel.
        if (seconds == 0) {
            // model.checkPoints must be non-empty, since get(0) throws on an empty list. The first
            // checkpoint's position feeds both the target formula and the speeds.
            BleRequest request = new BleRequest();
            request.cmd = -0x60;
            // Stops short of the full length by a fraction that grows with the first checkpoint's
            // position. For example, totalCm 1000 with position 50 and avgPosition 100 gives 1000
            // × (1 − 0.02 × 0.5) = 990.
            // The slider takes its own positions: its left end is added.
            request.gotoPos = MyApp.instance.deviceData.leftPosition + (int) (model.totalCm * (1 - 0.02 * (model.checkPoints.get(0).position
                    / (double) model.avgPosition)));
            request.speedToPos = model.checkPoints.get(0).position;
            // The speed held at the target is nonzero only when the right delay is zero, and it is
            // negative on this leg; with a delay, arrival speed is 0.
            if (model.rightDelayedProgress == 0) {
                request.speedAtPos = -model.checkPoints.get(0).position;
            } else {
                request.speedAtPos = 0;
            }
            request.accelerationToPos = 0;

            request.isEnabled = false;
            request.mode = 6;
            // The request is encoded before the connection check, and isReady is cleared whether
            // or not the send happened.
            PacketCodec.encodeRequest(request);
            if (ensureConnected())
                getDeviceManager().sendRequest(request);

            // Speeds display as value / 60 × 1000, so a speedToPos of 30 shows as 500.
            binding.tvRightInfo.setText("SEND Command:" + request.getDataHex() + "\ngoto position :" + request.gotoPos + "\nspeed:" + ((int) ((request.speedToPos / 60f) * 1000)) + "\nspeed at pos :" + ((int) ((request.speedAtPos / 60f) * 1000)) + "\nacceleration:" + request.accelerationToPos);
            binding.tvRightInfoRes.setText("response: ");
            isReady = false;
            // One second later the labels return to the configured delays. This posts to a new
            // Handler rather than the handler field, so onDestroy's removeCallbacksAndMessages
            // does not drop it.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshTimeLabels();
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Return-leg counterpart of sendMoveForwardCommand, using the opposite labels: tvRight when
     * unmirrored and tvLeft when mirrored.
     */
    public final void sendMoveBackCommand(int seconds) {
        if (seconds >= 60) {
            TimeModel time = TimeModel.fromSeconds(seconds);
            if (binding.timeLapseView.getScaleX() == 1.0f) {
                binding.tvRight.setText(time.minutes + ":" + time.seconds + " min ");
            } else {
                binding.tvLeft.setText(time.minutes + ":" + time.seconds + " min ");
            }
        } else {
            if (binding.timeLapseView.getScaleX() == 1.0f) {
                binding.tvRight.setText(seconds + " sec");
            } else {
                binding.tvLeft.setText(seconds + " sec");
            }
        }


        if (seconds == 0) {
            BleRequest request = new BleRequest();
            request.cmd = -0x60;
            request.gotoPos = (int) (model.totalCm * (1 - 0.02 * (model.checkPoints.get(0).position
                    / (double) model.avgPosition)));
            // Same formula as the forward leg taken from the far end: with the numbers above, 1000
            // − 990 = 10.
            // The slider takes its own positions: its left end is added.
            request.gotoPos = MyApp.instance.deviceData.leftPosition + model.totalCm - request.gotoPos;
            // On this leg speedAtPos is positive and depends on the left delay instead of the
            // right.
            request.speedToPos = model.checkPoints.get(0).position;

            if (model.leftDelayedProgress == 0) {
                request.speedAtPos = model.checkPoints.get(0).position;
            } else {
                request.speedAtPos = 0;
            }
            request.accelerationToPos = 0;

            request.isEnabled = false;
            request.mode = 6;
            PacketCodec.encodeRequest(request);
            if (ensureConnected())
                getDeviceManager().sendRequest(request);

            binding.tvRightInfo.setText("SEND Command:" + request.getDataHex() + "\ngoto position :" + request.gotoPos + "\nspeed:" + ((int) ((request.speedToPos / 60f) * 1000)) + "\nspeed at pos :" + ((int) ((request.speedAtPos / 60f) * 1000)) + "\nacceleration:" + request.accelerationToPos);
            binding.tvRightInfoRes.setText("response: ");
            isReady = false;
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refreshTimeLabels();
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Shows the configured delays: left in tvLeft and right in tvRight, swapped when mirrored.
     * From 60 seconds up only TimeModel's minutes field appears, unlike the minutes:seconds
     * countdown.
     */
    public final void refreshTimeLabels() {
        int seconds = model.leftDelayedProgress;
        if (seconds >= 60) {
            TimeModel time = TimeModel.fromSeconds(seconds);
            if (binding.timeLapseView.getScaleX() == 1.0f) {
                binding.tvLeft.setText(time.minutes + " min ");
            } else {
                binding.tvRight.setText(time.minutes + " min ");
            }
        } else {
            if (binding.timeLapseView.getScaleX() == 1.0f) {
                binding.tvLeft.setText(model.leftDelayedProgress + " sec");
            } else {
                binding.tvRight.setText(model.leftDelayedProgress + " sec");
            }
        }
        if (model.rightDelayedProgress >= 60) {
            TimeModel time = TimeModel.fromSeconds(model.rightDelayedProgress);
            if (binding.timeLapseView.getScaleX() == 1.0f) {
                binding.tvRight.setText(time.minutes + " min ");
            } else {
                binding.tvLeft.setText(time.minutes + " min ");
            }
        } else {
            if (binding.timeLapseView.getScaleX() == 1.0f) {
                binding.tvRight.setText(model.rightDelayedProgress + " sec");
            } else {
                binding.tvLeft.setText(model.rightDelayedProgress + " sec");
            }
        }
    }


    @Override
    public final void onCommandAck(BleResponse response) {
        // An ACK only shows its bytes; it neither sets isReady nor restarts the countdown.
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());
    }

    @Override
    public final void onStopRequested(BleResponse response) {
        // Progress jumps to leftPosition when response.isConnected is set, otherwise to
        // rightPosition, and the overlay is redrawn.
        sendCommand36();
        if (response.isConnected) {
            binding.timeLapseView.setProgressIndex(MyApp.instance.deviceData.leftPosition);
        } else {
            binding.timeLapseView.setProgressIndex(MyApp.instance.deviceData.rightPosition);
        }
        binding.flCustom.invalidate();
        // While a move awaits a reply, the second data byte must be 120 with the model reversed,
        // or 121 with it not reversed. A match toggles isReversed, marks the move ready and
        // restarts the countdown after 100 ms. Any other byte leaves isReady false, so nothing
        // restarts.
        if (!isReady) {
            if (model.isReversed && response.data[1] == 120) {
                isReady = true;
                model.isReversed = false;
                handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.timeLapseView.startTimer();
                                    }
                                });
                            }
                        }
                        , 100);
                return;
            }
        }
        if (!isReady) {
            if (!model.isReversed && response.data[1] == 121) {
                isReady = true;
                model.isReversed = true;
                handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        binding.timeLapseView.startTimer();
                                    }
                                });
                            }
                        }
                        , 100);
            }
        }
    }

    @Override
    public final void onCommandNak(BleResponse response) {
        binding.tvRightInfoRes.setText("response: " + response.getDataHex());
        // A NAK also ends a pending wait: isReversed flips with no byte check, and the countdown
        // restarts after 100 ms.
        sendCommand36();
        if (!isReady) {
            isReady = true;
            model.isReversed = !model.isReversed;

            handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    binding.timeLapseView.startTimer();
                                }
                            });
                        }
                    }
                    , 100);
        }
    }


    @Override
    public final void onDialogDismissed() {
        // Goes through startActivityClearTop to AutomaticActivity and finishes this screen.
        startActivityClearTop(AutomaticActivity.class);
        finish();
    }

    @Override
    public final void onDistanceUpdated() {

    }

    @Override
    public final void onSlowModeChanged() {
        binding.timeLapseView.invalidate();
    }
}
