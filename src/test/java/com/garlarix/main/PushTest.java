/*
 * Checks the push-message service declared in the manifest. Resolving the messaging action must
 * find MyFirebaseMessagingService. A received message must produce one notification, with the
 * message's title and body, on a channel that exists, whose tap opens SplashActivity. A new token
 * must be saved in preferences.
 */
package com.garlarix.main;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.garlarix.firebase.MyFirebaseMessagingService;
import com.garlarix.prefs.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20 (push message): the messaging service the manifest declares.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void messageShowsANotificationThatOpensTheAppAndANewTokenIsStored() {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest hands the messaging events to the app's service
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // resolveService reads the manifest's intent filters, so this fails if the service is not
        // declared for this action.
        assertEquals(MyFirebaseMessagingService.class.getName(), app.getPackageManager().resolveService(event, 0).serviceInfo.name);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // a message as it arrives from the messaging service
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("title", "New firmware").putExtra("body", "Version 2 is out"));
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Exactly one notification, so a single message posts nothing else.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        // A notification sent on a channel that does not exist is not shown from Android 8 on.
        assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
        assertEquals("New firmware", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Version 2 is out", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow of the PendingIntent gives back the intent that tapping the notification will
        // start.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), opens.getComponent().getClassName());

        // A new-token event is stored under FCM_TOKEN, so later code can read it from preferences.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "token-1"));
        assertEquals("token-1", AppPreferences.sharedPreferences.getString("FCM_TOKEN", null));
    }
}
