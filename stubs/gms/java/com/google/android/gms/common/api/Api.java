/*
 * Stand-in for Google Play services (com.google.android.gms), which these machines lack: the
 * token of an API a GoogleApiClient is built with (LocationServices.API).
 */
package com.google.android.gms.common.api;

public final class Api {
}
