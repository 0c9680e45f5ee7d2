package com.google.android.gms.tasks;

/**
 * Stand-in for Play services tasks' OnFailureListener (play-services-tasks is not on Maven
 * Central): told a Task's exception when it fails.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
