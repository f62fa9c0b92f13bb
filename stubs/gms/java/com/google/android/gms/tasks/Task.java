/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: the
 * result of an asynchronous call. The stand-in's calls answer at once, so every Task is already
 * complete (see Tasks).
 */
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
