/*
 * Stand-in for Google Play services' ConnectionResult: only the constructor and the fields that
 * ConnectionResultCreator uses.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
    public final int versionCode;
    public final int statusCode;
    public final PendingIntent pendingIntent;
    public final String message;

    public ConnectionResult(int versionCode, int statusCode, PendingIntent pendingIntent, String message) {
        this.versionCode = versionCode;
        this.statusCode = statusCode;
        this.pendingIntent = pendingIntent;
        this.message = message;
    }
}
