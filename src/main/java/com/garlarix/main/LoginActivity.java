/*
 * Sign-up screen that collects a name, an e-mail and an optional opt-in to updates, and posts them
 * to the sign-up API before moving on to MainActivity. onClick validates the form and then does
 * one of three things: skips sign-up, shows a one-time prompt about updates, or builds a request
 * with buildSignUpRequest and sends it with submitSignUp. A successful response stores the
 * IS_SIGN_UP flag and the returned USER_ID. prefs, apiService, disposables and progressDialog come
 * from WiralActivity and are shared with it.
 */
package com.garlarix.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import app.databinding.ActivityLoginBinding;
import app.ui.DialogDismissClickListener;
import app.ui.PrivacyPolicyLinkSpan;
import app.ui.KeepUpdatedClickListener;
import app.ui.WiralActivity;

import retrofit2.Response;

import com.garlarix.api_models.BaseRes;
import com.garlarix.api_models.SignUpReq;
import com.garlarix.api_models.SignUpRes;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import com.garlarix.prefs.AppPreferences;

public class LoginActivity extends WiralActivity implements View.OnClickListener {

    /**
     * Set in onCreate. Every handler reads the form fields through it, so none of them may run
     * before onCreate.
     */
    public ActivityLoginBinding binding;

    /**
     * Set the first time the updates prompt is shown. The next Get Started tap with the box still
     * unticked then signs up instead of prompting again. It is held only in this activity
     * instance.
     */
    public boolean updatePromptShown = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login);

        binding.btnGetStarted.setOnClickListener(this);
        binding.tvKeepMeUpdate.setOnClickListener(new KeepUpdatedClickListener(this));
        SpannableString privacyText = new SpannableString("Read our privacy policy.");
        ClickableSpan clickableSpan = new PrivacyPolicyLinkSpan(this);
        // The span is exclusive at both ends, so it covers characters 8 to 15 of the text.
        // Changing the sentence means recomputing both offsets.
        privacyText.setSpan(clickableSpan, 8, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvPrivacy.setText(privacyText);
        // LinkMovementMethod is what makes the ClickableSpan respond to taps; without it the text
        // is only styled. The transparent highlight hides the press colour.
        binding.tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        binding.tvPrivacy.setHighlightColor(Color.TRANSPARENT);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnGetStarted:
                // Without a name or e-mail the sign-up is skipped
                if (TextUtils.isEmpty(binding.etName.getText().toString()) || TextUtils.isEmpty(binding.etEmail.getText().toString())) {
                    // Stores the same IS_SIGN_UP flag as a successful sign-up but writes no
                    // USER_ID, then leaves this screen for good.
                    prefs.setBoolean("IS_SIGN_UP", true);
                    startActivityWithExtras(MainActivity.class, null, false);
                    finish();
                    return;
                }

                boolean isValid = true;
                // The || stops at the first field that validateNotEmpty flags, so at most one
                // field is reported per tap.
                if (validateNotEmpty(binding.etName, R.string.hint_name_msg) ||
                        validateNotEmpty(binding.etEmail, R.string.hint_email_msg)) {
                    isValid = false;
                } else {
                    if (binding.etEmail.getText().toString().contains("@") && binding.etEmail.getText().toString().contains(".")) {
                    } else {
                        showToast(getResources().getString(R.string.hint_email_valid_msg));
                        isValid = false;
                    }
                }

                // Nothing is sent unless the form passed both checks and checkNetworkConnected
                // reports a connection.
                if (isValid && checkNetworkConnected(true)) {
                    // Both sending branches build the same request. keep_me_update is read from
                    // the checkbox at build time, so it is 1 here and 0 after the prompt.
                    if (this.binding.chkUpdate.isChecked()) {
                        this.submitSignUp(this.buildSignUpRequest());
                    } else if (updatePromptShown) {
                        this.submitSignUp(this.buildSignUpRequest());
                    } else {
                        // Ask once about updates before signing up without them
                        updatePromptShown = true;
                        Dialog dialog = new Dialog(this, R.style.DialogTheme);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawableResource(android.R.color.transparent);
                        dialog.setContentView(R.layout.dialog_confirm);
                        TextView msg = dialog.findViewById(R.id.tvMsg);
                        msg.setText(getResources().getString(R.string.msg_keep_update_popup));
                        dialog.findViewById(R.id.btnOk).setOnClickListener(new DialogDismissClickListener(dialog));
                        Window window = dialog.getWindow();
                        Point size = new Point();
                        Display display = window.getWindowManager().getDefaultDisplay();
                        display.getSize(size);
                        // Sizes the dialog to 80% of the display width, for example 864 px on a
                        // 1080 px wide screen, with its height fitted to the content.
                        int width = (int) (size.x * 0.8);
                        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.show();
                    }
                }
                break;
        }
    }

    /**
     * The base fields are filled first and generateToken is called last, after every field is set.
     * The FCM token is sent empty, and keep_me_update is 1 when the box is ticked and 0 otherwise.
     */
    public final SignUpReq buildSignUpRequest() {
        SignUpReq req = new SignUpReq();
        req.fillBaseRequest("signup");
        req.setName(binding.etName.getText().toString());
        req.setEmail(binding.etEmail.getText().toString());
        req.setFcmtoken("");
        req.setKeep_me_update(binding.chkUpdate.isChecked() ? 1 : 0);
        req.generateToken();
        return req;
    }

    public final void submitSignUp(SignUpReq req) {
        // The request runs on the io scheduler, and results are delivered on the main thread so
        // the callbacks can show dialogs and start activities.
        apiService.signUp(req).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public final void onSubscribe(Disposable disposable) {
                        // Adds the subscription to the activity's shared disposables, then shows
                        // the wait dialog that onComplete later dismisses.
                        disposables.add(disposable);
                        synchronized (LoginActivity.this) {
                            progressDialog = ProgressDialog.show(LoginActivity.this, "",
                                    getString(R.string.strPleaseWait));
                        }
                    }

                    @Override
                    public final void onNext(Object value) {
                        Response response = (Response) value;
                        BaseRes signUpRes = (BaseRes) response.body();
                        // The cast to SignUpRes relies on a successful body being that subtype.
                        // When checkResponseSuccess rejects the body, the user stays on this
                        // screen.
                        if (checkResponseSuccess(signUpRes)) {
                            prefs.setBoolean("IS_SIGN_UP", true);
                            String userId = ((SignUpRes) signUpRes).getData().getId();
                            // USER_ID is written through the shared AppPreferences.editor and
                            // committed before MainActivity starts.
                            AppPreferences.editor.putString("USER_ID", userId).commit();
                            startActivityWithExtras(MainActivity.class, null, false);
                            finish();
                        }
                    }

                    @Override
                    public final void onError(Throwable e) {
                        // Errors go to handleError; this observer itself does not dismiss the wait
                        // dialog on this path.
                        handleError(e);
                    }

                    @Override
                    public final void onComplete() {
                        dismissProgressDialog();
                    }
                });
    }
}
