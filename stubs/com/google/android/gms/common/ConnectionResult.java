/*
 * Stand-in for Google Play services' ConnectionResult, which the app reads under short field
 * names: only the constructor and the fields that ConnectionResultCreator uses.
 */
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
    public final int b;
    public final int c_4;
    public final PendingIntent d;
    public final String e;

    public ConnectionResult(int b, int c, PendingIntent d, String e) {
        this.b = b;
        this.c_4 = c;
        this.d = d;
        this.e = e;
    }
}
