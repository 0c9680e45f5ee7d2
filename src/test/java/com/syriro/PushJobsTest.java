/*
 * Checks what a push message does through the app's messaging service: one notification on the
 * elocationchannel channel, the sound picked in the sound table, and the badge count kept in
 * shared preferences under fcmnum. Each test first writes the sound choice and the process
 * importance the service will read. push then builds a data bundle, hands it to onMessageReceived
 * on a freshly created service and runs the main looper, so that posted work is done before the
 * assertions. A tap is simulated by starting the notification's saved content intent.
 */
package com.syriro;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.syriro.activity.NotificationAlertDialogActivity;
import com.syriro.common.dbhelper.GCMSoundDBHelper;
import com.syriro.eLocation.R;
import com.syriro.gcm.receiver.elocationFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push alarms: the notification with the chosen sound, the launcher badge count, the tap. */
public class PushJobsTest extends AppTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushShowsTheAlarmWithTheAppSoundRaisesTheBadgeAndATapOpensIt() {
        // "1" turns the app sound on here; the second test stores "0default" to leave it off.
        new GCMSoundDBHelper().updateGCMSoundInfo(app, "1default");
        // A cached process counts as background, where each push raises the badge.
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        push("Overspeed", "KLA-1001 overspeed 92 km/h");
        push("Door opened", "KLB-1002 door opened");

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // Two pushes leave one notification, with the second one's title and text, so the later
        // message replaces the earlier.
        assertEquals(1, shadowOf(nm).size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Door opened", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("KLB-1002 door opened", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("elocationchannel", n.getChannelId());
        // the service's fixed sound id is the app's raw notification_sound
        assertEquals(2131361795, R.raw.notification_sound);
        assertEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.notification_sound),
                nm.getNotificationChannel("elocationchannel").getSound());
        // Both background pushes count: the badge goes from 0 to 1 to 2.
        assertEquals(2, badge());

        // getSavedIntent recovers the intent wrapped in the PendingIntent, which Robolectric does
        // not fire, so it is started by hand.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(NotificationAlertDialogActivity.class.getName(), tap.getComponent().getClassName());
        Activity alert = startFrom(tap);
        assertEquals(true, texts(alert).contains("KLB-1002 door opened"));
        // opening the app clears the count
        assertEquals(0, badge());
    }

    @Test
    public void soundSwitchedOffGivesNoAppSoundAndAPushInTheForegroundRaisesNoBadge() {
        new GCMSoundDBHelper().updateGCMSoundInfo(app, "0default");
        // In the foreground a push still posts its notification but leaves fcmnum at 0.
        appIn(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        push("Overspeed", "KLA-1001 overspeed 92 km/h");

        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(nm).size());
        assertNotEquals(Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.notification_sound),
                nm.getNotificationChannel("elocationchannel").getSound());
        assertEquals(0, badge());
    }

    // ---------------------------------------------------------------- helpers

    private void appIn(int importance) {
        // Only this one process, named after the package, is reported, so the service's importance
        // lookup sees exactly the level passed in.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = importance;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Collections.singletonList(process));
    }

    /** A data message as the push service delivers it to the app's messaging service. */
    private void push(String title, String msg) {
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("msg", msg);
        // A new service instance for each push, so the badge can grow only through the stored
        // preference and not through fields of one instance.
        elocationFirebaseMessagingService service = Robolectric.buildService(elocationFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage(b));
        // Runs work the service posted to the main looper, so the notification and badge are in
        // place before anything is checked.
        ShadowLooper.idleMainLooper();
    }

    private int badge() {
        // Reads 0 when the key was never written.
        return app.getSharedPreferences("lastuserInfo", Context.MODE_PRIVATE).getInt("fcmnum", 0);
    }
}
