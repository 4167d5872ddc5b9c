/*
 * Shows the tutorial list screen: it binds the layout, wires the back button, builds a signed
 * "tutorial" request and fetches it on an IO thread. The result goes to TutorialSubscriber on the
 * main thread.
 */
package com.garlarix.main;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;


import com.garlarix.api_models.TutorialReq;

import app.databinding.ActivityTutorialBinding;

import app.ui.WiralActivity;
import ui.TutorialSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class TutorialActivity extends WiralActivity implements View.OnClickListener
{
    public ActivityTutorialBinding binding;
    public Fragment[] fragments;

    @Override
    public void onClick(View view)
    {
        // Back is the only view this listener handles.
        if(view.getId() == R.id.imgBack) {
            onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        binding = DataBindingUtil.setContentView(this, R.layout.activity_tutorial);
        binding.imgBack.setOnClickListener(this);

        TutorialReq req = new TutorialReq();
        // The request gets its base fields and a generated token before it is sent.
        req.fillBaseRequest("tutorial");
        req.generateToken();

        apiService.fetchTutorial(req).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TutorialSubscriber(this));
    }
}
