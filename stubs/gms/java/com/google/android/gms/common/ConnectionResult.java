/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: the
 * outcome handed to GoogleApiClient.OnConnectionFailedListener. The stand-in client never fails,
 * so callers only name the type.
 */
package com.google.android.gms.common;

public final class ConnectionResult {
}
