/*
 * Menu screen that opens the time-lapse, speed-curve and automatic screens. It also edits a
 * prescaler value kept in AppPreferences under "PRESCALE_VAL", shown as 10 when nothing is stored.
 * While the screen is resumed, an Rx interval passes a tick every 2 seconds to StatusPollObserver
 * on the main thread, and onPause unsubscribes.
 */
package com.garlarix.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.databinding.DataBindingUtil;


import java.util.concurrent.TimeUnit;

import app.databinding.ActivityCaptureBinding;
import com.garlarix.prefs.AppPreferences;
import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import app.ui.ClearLogClickListener;
import app.ui.StatusPollObserver;
import app.ui.WiralActivity;

public class CaptureActivity extends WiralActivity implements View.OnClickListener {
    public ActivityCaptureBinding binding;
    /**
     * Replaced on every resume and released on every pause.
     */
    public Subscription subscription;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        hideSystemUi();
        binding = DataBindingUtil.setContentView(this, R.layout.activity_capture);
        super.onCreate(savedInstanceState);
        binding.imgBack.setOnClickListener(this);
        binding.llTimeLapse.setOnClickListener(this);
        binding.llSpeedCurves.setOnClickListener(this);
        binding.llAutomatic.setOnClickListener(this);
        binding.btnClearLog.setOnClickListener(new ClearLogClickListener(this));

        binding.etPrescaler.setText(AppPreferences.preferences.getInt("PRESCALE_VAL", 10)+"");
        binding.etPrescaler.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field stores nothing, so the last saved value remains. Text that
                // parseInt cannot read, such as a lone minus sign, throws NumberFormatException
                // here.
                if(TextUtils.isEmpty(s))
                    return;

                AppPreferences.editor.putInt("PRESCALE_VAL", Integer.parseInt(s.toString())).apply();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.llTimeLapse:
                startActivity(new Intent(this, TimeLapseActivity.class));
                // Each mode screen slides in from the right, and this screen is not finished, so
                // it stays underneath.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.llSpeedCurves:
                startActivity(new Intent(this, SpeedCurvesActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;
            case R.id.llAutomatic:
                startActivity(new Intent(this, AutomaticActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                break;

        }
    }

    @Override
    public final void onBackPressed() {
        // Back goes to MainActivity through startActivityWithExtras and finishes this screen,
        // instead of the default back behaviour.
        startActivityWithExtras(MainActivity.class, null, true);
        finish();
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onResume() {
        super.onResume();
        Log.d("CaptureActivity", "startGetUpdateTimer()");
        // The interval's first tick comes after 2 seconds, not at once, and observeOn delivers
        // every tick on the main thread.
        subscription = Observable.interval(2, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StatusPollObserver(this));
    }

    @Override
    public final void onPause() {
        super.onPause();
        Log.d("CaptureActivity", "stopGetUpdateTimer()");
        if(subscription!=null)
        subscription.unsubscribe();
    }
}
