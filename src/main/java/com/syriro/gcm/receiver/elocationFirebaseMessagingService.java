/*
 * Receives Firebase Cloud Messaging pushes, turns each data or notification payload into a system
 * notification that opens NotificationAlertDialogActivity with the message text, and raises a
 * launcher badge count. onMessageReceived first loads the "lastuserInfo" preferences into sp. It
 * then posts message 1 to a main-thread handler, which increments the stored "fcmnum" count only
 * while the app process is not in the foreground. Finally it builds the notification:
 * sendNotification26 creates a high-importance channel on Android 8.0 and later and hands older
 * versions to sendNotification. Both read a sound setting string from GCMSoundDBHelper whose first
 * character switches sound on.
 */
package com.syriro.gcm.receiver;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.syriro.activity.NotificationAlertDialogActivity;
import com.syriro.common.dbhelper.GCMSoundDBHelper;
import com.syriro.eLocation.R;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * msg:產生message內容->推播內容
 */

public class elocationFirebaseMessagingService extends FirebaseMessagingService {
    //region fields
    NotificationManager mNotificationManager;
    String body = "";
    String title = "";
    /**
     * Holds the sound choice while a notification is built: the 8.0+ path stores the bundled raw
     * resource id as text, and the older path stores the setting text after its first character.
     */
    private String sound = "";
    /**
     * Assigned in onMessageReceived before message 1 is sent, so the handler reads an instance
     * that is already loaded.
     */
    private SharedPreferences sp;
    //endregion


    //region Handler
    //傳遞訊息固定標號 組成固定數字之handler
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 is the only code sent, once for each notification posted in
            // onMessageReceived.
            if (msg.what == 1) {
                // The badge grows only while the app is in the background; in the foreground
                // nothing is stored. For example, a stored fcmnum of 2 shows a badge of 3 and
                // writes 3 back.
                if (isBackground(elocationFirebaseMessagingService.this)) {

                    //get sharePrefernces
                    int num = sp.getInt("fcmnum", 0);

                    Log.d("elocationFirebase", "size:" + String.valueOf(num));
                    //add once
                    num++;

                    ShortcutBadger.applyCount(elocationFirebaseMessagingService.this, num);
                    Log.d("elocationFirebase", "size:" + String.valueOf(num));
                    //renew
                    sp.edit().putInt("fcmnum", num).apply();
                    Log.d("elocationFirebase", "size:" + String.valueOf(sp.getInt("fcmnum", 0)));
                }
            }
        }
    };

    //endregion

    //region onMessageReceived

    //在FMS接收到訊息時，呼叫此function

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        //取得圖標紀錄
        sp = getSharedPreferences("lastuserInfo", Context.MODE_PRIVATE);
        Map<String, String> data = remoteMessage.getData();
        if (data != null) {
            Log.d("elocationfcm", data.toString());
            // An empty data map prints as "{}", so messages that carry only a notification payload
            // skip this block.
            if (!data.toString().equals("{}")) {
                body = data.get("msg");
                title = data.get("title");

                // Payloads that use the key "body" instead of "msg" are read here; the title comes
                // from the "title" key either way.
                if (body == null) {
                    body = data.get("body");
                    title = data.get("title");
                }
                // Falls back to the app name when the payload has no title.
                if (title == null) {
                    title = getString(R.string.app_name);
                }
                handler.sendEmptyMessage(1);
                sendNotification26(body, title);
            }
            // A message with both a data and a notification payload runs both blocks, so the badge
            // is raised twice. Both posts use the same notification id, so the second replaces the
            // first.
            if (remoteMessage.getNotification() != null) {
                handler.sendEmptyMessage(1);
                sendNotification26(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle());
            }
        }
    }

    //endregion

    //region sendNotification26
    private void sendNotification26(String msg, String title) {


        String NOTIFICATION_CHANNEL_ID = "elocationchannel";   //這個ID最重要，如果重複，fcm會沿用過去相同ID的設定

        //判斷系統版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //起動activity
            Intent intent = new Intent(this, NotificationAlertDialogActivity.class);

            //接收 傳來的值
            Bundle bundle = new Bundle();
            bundle.putString("msg", msg);
            intent.putExtras(bundle);
            // Request code 0 with FLAG_CANCEL_CURRENT replaces any earlier pending intent, so the
            // extras always carry the newest message; FLAG_ONE_SHOT lets it fire once.
            PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            CharSequence name = "elocationfcm";
            int importance = NotificationManager.IMPORTANCE_HIGH;

            NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            mChannel.enableLights(true);
            // Sets the notification light color for notifications posted to this
            // channel, if the device supports this feature.
            mChannel.setLightColor(Color.RED);

            mChannel.enableVibration(true);
            // Alternates off and on durations in milliseconds, starting with a 100 ms wait before
            // the first vibration.
            long[] vibrationPattern = {100, 200, 300, 400, 500, 400, 300, 200, 400};
            mChannel.setVibrationPattern(vibrationPattern);
            try {
                GCMSoundDBHelper ge = new GCMSoundDBHelper();
                String result = ge.getGCMSoundInfo(this);
                Log.d("sound", "result:" + result);
                //固定使用此資源編號作為通知音
                sound = String.valueOf(R.raw.notification_sound);
                Log.d("sound", "sound:" + sound);
                // Only a first character of "1" attaches the bundled sound. An empty or null
                // result throws here, and the catch leaves the channel as built so far.
                if (result.substring(0, 1).equals("1")) {
                    //enablesound
                    if (sound.equals("default")) {
                        mChannel.setSound(null, null);
                    } else {
                        //getPackageName 抓到"com.syriro.eLocation" 要被送入app的uri，整個指向一個資源物件
                        mChannel.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                                        + "://" + getPackageName() + "/" + Integer.valueOf(sound)),
                                audioAttributes);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Creating an existing channel id again does not change its sound or vibration, so the
            // settings above take effect only when the channel is first created.
            mNotificationManager.createNotificationChannel(mChannel);

            // The later setContentTitle(title) overrides the literal "Title".
            Notification notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID)
                    .setContentTitle("Title")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setAutoCancel(true)
                    .setContentIntent(mPendingIntent)
                    .build();
            // A fixed id, so each new push replaces the notification currently shown.
            int id = 1;
            mNotificationManager.notify(id, notification);
        } else {

            sendNotification(msg, title);

        }
    }

    //endregion

    //region sendNotification

    private void sendNotification(String msg, String title) {

        // Used only when reading or parsing the sound setting throws.
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent i = new Intent(this, NotificationAlertDialogActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("msg", msg);
        i.putExtras(bundle);
        PendingIntent pending = PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        //android 8.0後需要設置1.NotificationChannel

        NotificationCompat.Builder notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                .setContentTitle(title)
                .setContentText(msg)
                .setColor(Color.parseColor("#00FFFF"))
                .setAutoCancel(true)
                .setContentIntent(pending);


        //先判斷設置是否為允許顯示通知音:0:不允許 1:允許
        try {
            GCMSoundDBHelper ge = new GCMSoundDBHelper();
            String result = ge.getGCMSoundInfo(this);
            // For example, "1default" turns sound on with the device defaults, "1" followed by
            // digits plays the raw resource with that id, and a leading "0" leaves sound unset.
            sound = result.substring(1);

            if (result.substring(0, 1).equals("1")) {
                //enablesound
                if (sound.equals("default")) {
                    notification.setDefaults(Notification.DEFAULT_ALL);
                } else {
                    notification.setSound(Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE
                            + "://" + getPackageName() + "/" + Integer.valueOf(sound)));
                }
            }
            //disablesound

        } catch (Exception ex) {
            // Reached when the result is null or too short, or when the text after the first
            // character is not a number and Integer.valueOf throws.
            notification.setSound(defaultSoundUri);
            ex.printStackTrace();
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Like the 8.0+ path, a fixed id means each push replaces the previous notification.
        notificationManager.notify(0 /* ID of notification */, notification.build());
    }

    //endregion

    //region  background process
    public static boolean isBackground(Context context) {
        //取得執行中的程序
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Returns true only when the app's own process is listed with an importance other than
        // foreground; if its process is not listed, the loop ends and false is returned.
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses()) {
            if (appProcess.processName.equals(context.getPackageName())) {
                Log.i(context.getPackageName(), "此appimportace =" + appProcess.importance
                        + ",context.getClass().getName()=" + context.getClass().getName());
                if (appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.i(context.getPackageName(), "處於後台" + appProcess.processName);
                    return true;
                } else {
                    Log.i(context.getPackageName(), "處於前台" + appProcess.processName);
                    return false;
                }
            }
        }
        return false;
    }

    //endregion

}
