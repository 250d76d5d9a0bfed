/*
 * Covers the launch path and the reminder. The first test launches from the launcher intent and
 * checks five things: the folder, one scheduled alarm mirrored in shared preferences, no extra
 * alarm from a second splash, no crash from a splash left early, and the Next button after the
 * timer. The second test fires the alarm's PendingIntent and checks the notification it posts.
 * Both use real sleeps, because the splash timer is a thread running on wall-clock time.
 */
package com.eltalor.easterphotocollage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.eltalor.easterphotocollage.activities.ActivitySplash;
import com.eltalor.easterphotocollage.activities.ActivityStartNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.util.Calendar;

/** J1 Launch and J2 Reminder. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's alarm service, used to read what the splash scheduled.
     */
    ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    Activity launch() throws Exception {
        return Start.open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    @Test
    public void launchSetsTheAlarmOnceAndNextOpensTheStartScreen() throws Exception {
        Activity splash = launch();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Easter Photo Collage").isDirectory());
        assertEquals(1, alarms.getScheduledAlarms().size());
        long trigger = alarms.peekNextScheduledAlarm().triggerAtTime;
        // The trigger time is also stored under next_alarm_time in myAppPrefs.
        assertEquals(trigger, app.getSharedPreferences("myAppPrefs", Context.MODE_PRIVATE)
                .getLong("next_alarm_time", 0));
        Calendar at = Calendar.getInstance();
        // Three days before the trigger is 19:30 on today's date, so the alarm is set for 19:30
        // three days ahead.
        at.setTimeInMillis(trigger - 3 * 24 * 3600 * 1000L);
        assertEquals(19, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_YEAR), at.get(Calendar.DAY_OF_YEAR));

        // A second splash must leave the single alarm in place.
        ActivityController<ActivitySplash> second = Robolectric.buildActivity(ActivitySplash.class).setup();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // Back on the second one before its timer wakes: its thread must not crash the app.
        Throwable[] crash = {null};
        // Records any exception the splash thread throws after its activity is gone, instead of
        // letting it end the test run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        second.get().onBackPressed();
        second.pause().stop().destroy();

        View next = splash.findViewById(R.id.btn_next);
        assertEquals(View.INVISIBLE, next.getVisibility());
        // 6.5 s covers the thread's 6 s of sleep with some margin; idle then runs what the thread
        // posted.
        Thread.sleep(6500);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
        // The timer reveals Next; tapping it starts the start screen and finishes the splash.
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        assertEquals(ActivityStartNew.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void theAlarmPostsANotificationThatOpensTheApp() throws Exception {
        launch();
        // send fires the alarm's broadcast directly instead of waiting for its time, and idle
        // delivers it to AlarmReceiver.
        alarms.getNextScheduledAlarm().operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals("Easter Photo Collage", shadowOf(notification).getContentTitle());
        // The intent saved in the content PendingIntent must target the splash.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ActivitySplash.class.getName(), open.getComponent().getClassName());
        // Let the splash thread finish before the next test.
        Thread.sleep(6500);
    }
}
