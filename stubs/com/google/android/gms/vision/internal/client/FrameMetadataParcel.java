/*
 * Stand-in for the frame metadata that Google Play services' vision library hands its engine.
 */
package com.google.android.gms.vision.internal.client;

public class FrameMetadataParcel {
    /** Width. */
    public int c;
    /** Height. */
    public int d;
    /** Stride of a row of the luminance plane. */
    public int e;
    /** Timestamp in milliseconds. */
    public long f;
    /** Rotation, in clockwise quarter turns. */
    public int g;
}
