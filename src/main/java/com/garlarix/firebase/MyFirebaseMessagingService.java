/*
 * Handles push messages and token updates from Firebase Cloud Messaging. The title and body in a
 * received message's data payload go to showNotification, which posts a high-priority notification
 * that opens SplashActivity in a fresh task. Each new token is stored in shared preferences under
 * FCM_TOKEN.
 */
package com.garlarix.firebase;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;
import com.garlarix.main.R;
import com.garlarix.main.SplashActivity;

import java.util.Random;

import org.json.JSONObject;

import com.garlarix.prefs.AppPreferences;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            // Only the data payload is read. optString returns an empty string for a missing key,
            // so a message without a title shows an empty title rather than failing.
            JSONObject json = new JSONObject(remoteMessage.getData());
            showNotification(json.optString("title"),json.optString("body"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public final void onNewToken(String token) {
        // The returned instance is discarded; the call comes before the static editor is used.
        AppPreferences.getInstance(this);
        AppPreferences.editor.putString("FCM_TOKEN", token).commit();
    }

    public final void showNotification(String title, String msg) {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means all these notifications share one
        // PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(this, "wiral_channel_id");
        notiBuilder.setSmallIcon(R.mipmap.ic_launcher);
        notiBuilder.setContentTitle(title);
        notiBuilder.setContentText(msg);
        notiBuilder.setAutoCancel(true);
        notiBuilder.setSound(defaultSoundUri);
        notiBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        notiBuilder.setContentIntent(pendingIntent);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(msg);
        notiBuilder.setStyle(bigTextStyle);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist from API 26 on. Creating one with an existing id does nothing, so
        // repeating this on every message has no effect after the first.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("wiral_channel_id", "notification_channel_id", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // A random id from 0 to 999 usually makes each notification stack rather than replace the
        // last; two notifications with the same id replace each other.
        notificationManager.notify(new Random().nextInt(1000), notiBuilder.build());

    }

}
