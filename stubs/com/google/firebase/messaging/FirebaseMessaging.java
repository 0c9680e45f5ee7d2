package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import java.util.UUID;

/**
 * Stand-in for Firebase Cloud Messaging's FirebaseMessaging (it needs Google Play services and
 * Google's servers, neither available here). getToken completes with this install's registration
 * token: a random UUID made the first time and kept in the SharedPreferences file
 * "firebase_messaging_stand_in" (key "token"), so later calls return the same one.
 * Needs FirebaseApp.initializeApp(Context) first.
 */
public class FirebaseMessaging {
    private static FirebaseMessaging instance;
    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<String> getToken() {
        Task<String> task = new Task<>();
        synchronized (FirebaseMessaging.class) {
            SharedPreferences prefs = context.getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                prefs.edit().putString("token", token).commit();
            }
            task.setResult(token);
        }
        return task;
    }
}
