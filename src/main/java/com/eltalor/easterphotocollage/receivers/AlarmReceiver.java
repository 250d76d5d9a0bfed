/*
 * Turns the reminder broadcast into a tappable notification: onReceive builds a PendingIntent for
 * ActivitySplash and posts a notification that carries it.
 */
package com.eltalor.easterphotocollage.receivers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.eltalor.easterphotocollage.R;
import com.eltalor.easterphotocollage.activities.ActivitySplash;

/**
 * Receives the reminder alarm that ActivitySplash sets and posts a notification whose tap opens
 * the app.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent openApp = new Intent(context, ActivitySplash.class);
        // With request code and flags both 0, repeated alarms get back the same PendingIntent for
        // the same splash intent.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, openApp, 0);

        // setAutoCancel removes the notification once it is tapped and has launched the splash.
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.notification_text))
                .setContentIntent(contentIntent)
                .setAutoCancel(true)
                .build();

        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // A fixed id of 0 means a later reminder replaces the earlier notification instead of
        // adding another.
        manager.notify(0, notification);
    }
}
