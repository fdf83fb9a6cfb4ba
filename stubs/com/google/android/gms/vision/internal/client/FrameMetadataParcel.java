/*
 * Stand-in for the frame metadata that Google Play services' vision library hands its engine.
 */
package com.google.android.gms.vision.internal.client;

public class FrameMetadataParcel {
    public int width;
    public int height;
    /** Stride of a row of the luminance plane. */
    public int stride;
    public long timestampMillis;
    /** Rotation, in clockwise quarter turns. */
    public int rotation;
}
