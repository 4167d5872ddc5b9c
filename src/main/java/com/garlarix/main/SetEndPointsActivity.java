/*
 * Waits for the device to report both end points, shows which ones are set, and opens the capture
 * screen once the gap between them is at least 300. onStart and onCaptureStarted call
 * sendCommand19. Each telemetry update delivered through updateTelemetry redraws the panels from
 * MyApp.instance.deviceData. The short-distance dialog and sendCommand36 come from WiralActivity.
 */
package com.garlarix.main;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivitySetEndPointsBinding;
import app.ui.OpenCaptureRunnable;
import app.ui.WiralActivity;

import com.garlarix.MyApp;

import app.model.BleResponse;

public class SetEndPointsActivity extends WiralActivity implements View.OnClickListener {
    public ActivitySetEndPointsBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        hideSystemUi();

        // The layout is set before super.onCreate, so binding already exists when the base class's
        // onCreate runs.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_set_end_points);
        super.onCreate(savedInstanceState);
        binding.imgBack.setOnClickListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        sendCommand19();
    }

    @Override
    public final void updateTelemetry(BleResponse res) {
        super.updateTelemetry(res);

        if (MyApp.instance.deviceData.left && MyApp.instance.deviceData.right) {
            binding.llNotSet.setVisibility(View.GONE);
            binding.llSet.setVisibility(View.VISIBLE);
            binding.llLeft.setVisibility(View.VISIBLE);
            binding.llRight.setVisibility(View.VISIBLE);
            // sendCommand36 runs on every update that reports both end points, before the distance
            // check.
            sendCommand36();

            // End points too close together: warn, else go on to capture
            if ((MyApp.instance.deviceData.rightPosition - MyApp.instance.deviceData.leftPosition) < 300) {
                showShortDistanceDialog();
            } else {
                if (shortDistanceDialog != null && shortDistanceDialog.isShowing()) {
                    shortDistanceDialog.dismiss();
                }
                // The Handler is tied to the thread that handles this update. OpenCaptureRunnable
                // runs 1000 ms later, and any short-distance dialog has been dismissed just
                // before.
                final Handler handler = new Handler();
                handler.postDelayed(new OpenCaptureRunnable(this), 1000);
            }
        } else {
            // With one or no end point set, a missing side is INVISIBLE, which keeps its space.
            // For example, left set only leaves llLeft visible and llRight invisible.
            binding.llNotSet.setVisibility(View.VISIBLE);
            binding.llSet.setVisibility(View.GONE);
            binding.llLeft.setVisibility(View.INVISIBLE);
            binding.llRight.setVisibility(View.INVISIBLE);
            if (MyApp.instance.deviceData.left) {
                binding.llLeft.setVisibility(View.VISIBLE);
            }
            if (MyApp.instance.deviceData.right) {
                binding.llRight.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onCaptureStarted(BleResponse res) {
        super.onCaptureStarted(res);
        sendCommand19();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                this.onBackPressed();
                break;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

}
