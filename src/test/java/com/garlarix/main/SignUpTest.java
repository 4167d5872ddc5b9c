/*
 * Drives LoginActivity's sign-up form against the local server started by AppServer and checks
 * what the server stores and what the app saves. A valid submit first shows a prompt about
 * updates. After OK, the next tap sends the request, and on success the app opens MainActivity and
 * saves IS_SIGN_UP and USER_ID. A blank field skips sign-up, a malformed email only shows a toast,
 * and a server failure shows the server's message. The request runs on an IO thread, so waitFor
 * drives the main looper until a result appears.
 */
package com.garlarix.main;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.garlarix.api_models.SignUpReq;
import com.garlarix.prefs.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.AppServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 2 (sign up): the sign-up form against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Built anew before each test; a test that changes the server URL must rebuild it.
     */
    LoginActivity login;

    @Before
    public void start() throws Exception {
        System.setProperty("api.base.url", AppServer.start());
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    // the main looper runs while the call is on its IO thread
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each round gives 50 ms of simulated time and 10 ms of real time for the IO thread, for
        // at most 200 rounds, which is 10 s simulated.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    void submit(String name, String email) {
        ((EditText) login.findViewById(R.id.etName)).setText(name);
        ((EditText) login.findViewById(R.id.etEmail)).setText(email);
        // Fields are filled before the tap, because the click reads them.
        login.findViewById(R.id.btnGetStarted).performClick();
    }

    static JsonArray storedUsers() throws Exception {
        // Reading the server's data file shows what the server actually kept, not only what the
        // app reports.
        String text = new String(Files.readAllBytes(AppServer.dataCopy.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("users");
    }

    // the dialogs shown so far, progress dialogs aside
    static long promptsShown() {
        // The progress dialog shown during a call is left out, so the count covers only prompts.
        return ShadowDialog.getShownDialogs().stream().filter(d -> !(d instanceof ProgressDialog)).count();
    }

    @Test
    public void signUpAfterThePromptReachesMainAndTheServerHoldsTheUser() throws Exception {
        submit("Ann", "ann@example.com");
        // the first tap only asks about updates
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.msg_keep_update_popup), ((TextView) prompt.findViewById(R.id.tvMsg)).getText().toString());
        // No user is stored before OK, so the first tap sent nothing.
        assertEquals(0, storedUsers().size());
        prompt.findViewById(R.id.btnOk).performClick();

        login.findViewById(R.id.btnGetStarted).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Still one prompt: the second tap went straight to the request.
        assertEquals(1, promptsShown());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        JsonObject user = storedUsers().get(0).getAsJsonObject();
        assertEquals("Ann", user.get("name").getAsString());
        assertEquals("ann@example.com", user.get("email").getAsString());
        // 0, because the keep-me-updated box was never ticked.
        assertEquals(0, user.get("keep_me_update").getAsInt());
        assertEquals("Android", user.get("device_type").getAsString());
        assertTrue(AppPreferences.getBoolean("IS_SIGN_UP", false));
        // The saved user id matches the id the server gave the stored user.
        assertEquals(user.get("id").getAsString(), AppPreferences.sharedPreferences.getString("USER_ID", null));
    }

    @Test
    public void blankFieldSkipsSignUp() throws Exception {
        // A blank email still opens MainActivity and sets IS_SIGN_UP, but no user id is saved and
        // nothing reaches the server.
        submit("Ann", "");
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppPreferences.getBoolean("IS_SIGN_UP", false));
        assertNull(AppPreferences.sharedPreferences.getString("USER_ID", null));
        assertEquals(0, storedUsers().size());
    }

    @Test
    public void eachRequestCarriesANewNonce() {
        SignUpReq first = new SignUpReq();
        first.fillBaseRequest("signup");
        SignUpReq second = new SignUpReq();
        second.fillBaseRequest("signup");
        // Each nonce is 16 characters long, and two requests get different ones.
        assertEquals(16, first.getNonce().length());
        assertNotEquals(first.getNonce(), second.getNonce());
    }

    @Test
    public void emailWithoutAtOrDotOnlyToasts() {
        // The first address has no '@', the second has no '.', and each must only show the hint
        // toast.
        for (String email : new String[]{"ann.example.com", "ann@example"}) {
            // Clearing the toasts keeps a toast from the earlier address from passing the check.
            ShadowToast.reset();
            submit("Ann", email);
            assertEquals(login.getString(R.string.hint_email_valid_msg), ShadowToast.getTextOfLatestToast());
        }
        assertEquals(0, promptsShown());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppPreferences.getBoolean("IS_SIGN_UP", false));
    }

    @Test
    public void failureStatusShowsTheServersMessage() throws Exception {
        // a server that holds another password turns the app's token down
        System.setProperty("api.base.url", Phone.server(login.getString(R.string.password), "another-password"));
        // Rebuilt so the new screen talks to the server that was just started.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // ticked through its label, the box skips the prompt
        login.findViewById(R.id.tvKeepMeUpdate).performClick();
        submit("Ann", "ann@example.com");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast shows the message from the server's reply, and the app neither saves a sign-up
        // nor opens another screen.
        assertEquals("Invalid token", ShadowToast.getTextOfLatestToast());
        assertEquals(0, promptsShown());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(AppPreferences.getBoolean("IS_SIGN_UP", false));
    }
}
