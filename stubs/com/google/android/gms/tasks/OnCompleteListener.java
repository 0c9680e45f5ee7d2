package com.google.android.gms.tasks;

/**
 * Stand-in for Play services tasks' OnCompleteListener (play-services-tasks is not on Maven
 * Central): told when a Task completes, whether it succeeded or failed.
 */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
