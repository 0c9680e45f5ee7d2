package com.google.android.gms.tasks;

/**
 * Stand-in for Play services tasks' OnSuccessListener (play-services-tasks is not on Maven
 * Central): told a Task's result when it succeeds.
 */
public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
