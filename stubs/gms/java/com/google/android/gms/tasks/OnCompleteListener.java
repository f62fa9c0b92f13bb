/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: the
 * listener a Task calls when it completes.
 */
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
