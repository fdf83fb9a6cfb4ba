/*
 * A start request is remembered in startRequested and carried out only once the surface exists,
 * since CameraSource.start needs a live holder. Whichever of start or surfaceCreated comes second
 * starts the source through startIfReady. Switching to a different source stops the old one first.
 * stop keeps the source for a later start, while release frees it and its detector and forgets it.
 */
package com.vellerel.online.common.barcode.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import app.barcode.scan.camera.CameraSource;

import java.io.IOException;

/**
 * Shows a camera source's preview in a SurfaceView, and starts the source once the surface exists.
 */
public class CameraSourcePreview extends ViewGroup implements SurfaceHolder.Callback {
    public SurfaceView surfaceView;
    public CameraSource cameraSource;
    public boolean startRequested;
    public boolean surfaceAvailable;

    public CameraSourcePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView);
    }

    public void start(CameraSource cameraSource) throws IOException {
        // The previous source is stopped only when a different one replaces it, so two sources
        // never hold the camera at once.
        if (this.cameraSource != null && this.cameraSource != cameraSource) {
            this.cameraSource.stop();
        }
        this.cameraSource = cameraSource;
        startRequested = true;
        startIfReady();
    }

    public void stop() {
        if (cameraSource != null) {
            cameraSource.stop();
        }
    }

    public void release() {
        if (cameraSource != null) {
            cameraSource.release();
            cameraSource = null;
        }
    }

    /**
     * Whether no camera preview runs.
     */
    public boolean isStopped() {
        return cameraSource == null || cameraSource.camera == null;
    }

    public void startIfReady() throws IOException {
        if (startRequested && surfaceAvailable) {
            cameraSource.start(surfaceView.getHolder());
            // The flag is cleared only after start succeeds; if start throws IOException it stays
            // set, and the next surfaceCreated tries again.
            startRequested = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceAvailable = true;
        try {
            startIfReady();
        } catch (IOException e) {
            Log.e("CameraSourcePreview", "Could not start camera source.", e);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The running source is not stopped here; a later start waits for a new surface.
        surfaceAvailable = false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child, in practice the single SurfaceView, fills the whole view.
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
