/*
 * Picks the first camera whose facing matches and sets its preview size and frame rate to the
 * supported values nearest the requested ones. It also sets rotation, focus and flash, and feeds
 * preview frames into a pool of four callback buffers. start opens the camera and runs a
 * FrameProcessor on a new thread. Preview callbacks park the newest buffer in the processor, which
 * wraps it in a Frame for the detector and returns it to the camera. processor must be set before
 * start, stop or release, since all three use it; release stops first, so the detector is never
 * freed while it is processing.
 */
package app.barcode.scan.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import app.vision.detector.Detector;
import app.vision.detector.Frame;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Opens a camera, shows its preview and runs each preview frame through a detector on a thread
 * of its own. The fields are set before start.
 */
public class CameraSource {
    public Context context;
    /**
     * Compared with Camera.CameraInfo.facing, so it takes the platform's CAMERA_FACING_BACK or
     * CAMERA_FACING_FRONT value.
     */
    public int facing;
    public int requestedWidth;
    public int requestedHeight;
    /**
     * In frames per second; openCamera multiplies it by 1000 to match the platform's fps ranges,
     * which are in thousandths of a frame per second.
     */
    public float requestedFps;
    /**
     * Each mode is applied only if the camera lists it as supported; null keeps the camera's
     * default.
     */
    public String focusMode;
    public String flashMode;
    public FrameProcessor processor;

    /**
     * Non-null exactly between a successful start and stop; start uses it to ignore a second call,
     * and CameraSourcePreview.isStopped reads it.
     */
    public Camera camera;
    /**
     * Set by openCamera and read by the processor for every Frame, so it always matches the size
     * of the callback buffers.
     */
    public Camera.Size previewSize;
    /** Clockwise quarter turns that bring a preview frame upright. */
    public int rotation;
    public Thread processingThread;

    public CameraSource(Context context) {
        this.context = context;
    }

    /**
     * Opens the camera, starts its preview on the holder and starts processing frames.
     */
    public synchronized void start(SurfaceHolder holder) throws IOException {
        // A repeated start while open returns at once, so only one processing thread ever runs.
        if (camera != null) {
            return;
        }
        camera = openCamera();
        camera.setPreviewDisplay(holder);
        camera.startPreview();

        // active is set before the thread starts; otherwise run would see it false and return at
        // once.
        processor.setActive(true);
        processingThread = new Thread(processor);
        processingThread.start();
    }

    /**
     * Stops processing and the preview, and closes the camera.
     */
    public synchronized void stop() {
        // Clearing active wakes a waiting run through notifyAll, so the join below ends once any
        // detector call in progress has finished.
        processor.setActive(false);
        if (processingThread != null) {
            try {
                // Joining before the camera is released keeps camera non-null while run's finally
                // block still hands its buffer back.
                processingThread.join();
            } catch (InterruptedException e) {
                Log.d("CameraSource", "Frame processing thread interrupted on stop.");
            }
            processingThread = null;
        }
        if (camera != null) {
            camera.stopPreview();
            // Removing the callback before release stops late frames from reaching the processor.
            camera.setPreviewCallbackWithBuffer(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * Stops, and releases the detector.
     */
    public void release() {
        stop();
        // The detector is freed only after stop has joined the thread, so no process call can
        // overlap it.
        processor.detector.release();
    }

    public Camera openCamera() throws IOException {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int id = -1;
        // The loop ends at the first camera with the wanted facing; id stays -1 when none matches.
        for (int i = 0; i < Camera.getNumberOfCameras() && id == -1; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == facing) {
                id = i;
            }
        }
        if (id == -1) {
            throw new IOException("Could not find requested camera.");
        }
        Camera opened = Camera.open(id);
        Camera.Parameters parameters = opened.getParameters();

        previewSize = null;
        // Keeps the size with the smallest summed width and height difference, and the earlier
        // size on a tie. Example: for a 1280x720 request, 1920x1080 scores 1000 and 1280x960
        // scores 240, so 1280x960 wins.
        for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
            if (previewSize == null || distance(size.width, size.height, requestedWidth, requestedHeight)
                    < distance(previewSize.width, previewSize.height, requestedWidth, requestedHeight)) {
                previewSize = size;
            }
        }
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        parameters.setPreviewFormat(ImageFormat.NV21);

        // Example: 30 fps becomes 30000. Against ranges [15000,30000] (distance 15000) and
        // [30000,30000] (distance 0), the second is chosen.
        int fps = (int) (requestedFps * 1000.0f);
        int[] fpsRange = null;
        List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
        for (int i = 0; ranges != null && i < ranges.size(); i++) {
            int[] range = ranges.get(i);
            if (fpsRange == null || distance(range[0], range[1], fps, fps) < distance(fpsRange[0], fpsRange[1], fps, fps)) {
                fpsRange = range;
            }
        }
        if (fpsRange != null) {
            parameters.setPreviewFpsRange(fpsRange[0], fpsRange[1]);
        }

        // getRotation gives the display's quarter turns 0 to 3, so this yields 0, 90, 180 or 270
        // degrees.
        int degrees = 90 * ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int angle;
        int displayAngle;
        // Example: a front sensor at 270 with the display at 90 gives angle 0. A back sensor at 90
        // with the display at 0 gives angle 90, display angle 90 and rotation 1.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            angle = (info.orientation + degrees) % 360;
            displayAngle = (360 - angle) % 360; // the front camera's preview is mirrored
        } else {
            angle = (info.orientation - degrees + 360) % 360;
            displayAngle = angle;
        }
        rotation = angle / 90;
        opened.setDisplayOrientation(displayAngle);
        parameters.setRotation(angle);

        if (focusMode != null && contains(parameters.getSupportedFocusModes(), focusMode)) {
            parameters.setFocusMode(focusMode);
        }
        if (flashMode != null && contains(parameters.getSupportedFlashModes(), flashMode)) {
            parameters.setFlashMode(flashMode);
        }
        opened.setParameters(parameters);

        opened.setPreviewCallbackWithBuffer(processor);
        // NV21 uses 12 bits per pixel, so a 640x480 preview needs 640*480*12/8 = 460800 bytes per
        // buffer.
        int bufferSize = previewSize.width * previewSize.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;
        // Four buffers form the pool; while all are held by the processor, the camera drops new
        // frames.
        for (int i = 0; i < 4; i++) {
            opened.addCallbackBuffer(new byte[bufferSize]);
        }
        return opened;
    }

    static int distance(int width, int height, int requestedWidth, int requestedHeight) {
        return Math.abs(width - requestedWidth) + Math.abs(height - requestedHeight);
    }

    /**
     * A null list means the camera reports no modes of that kind, so nothing matches.
     */
    static boolean contains(List<String> modes, String mode) {
        return modes != null && modes.contains(mode);
    }

    /**
     * Takes the newest preview frame, runs it through the detector and gives its buffer back to
     * the camera. A frame that comes while one is processed replaces the one waiting.
     */
    public class FrameProcessor implements Runnable, Camera.PreviewCallback {
        public final Detector<?> detector;
        /**
         * Guards active, pendingData and pendingTimeMillis, which the camera callback and the
         * processing thread share.
         */
        public final Object lock = new Object();
        public boolean active;
        public byte[] pendingData;
        public long pendingTimeMillis;
        /**
         * Frame timestamps count from when this processor was made, not from boot.
         */
        public final long startMillis = SystemClock.elapsedRealtime();

        public FrameProcessor(Detector<?> detector) {
            this.detector = detector;
        }

        public void setActive(boolean active) {
            synchronized (lock) {
                this.active = active;
                lock.notifyAll();
            }
        }

        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            synchronized (lock) {
                // The displaced frame's buffer goes straight back to the camera, so at most one
                // frame waits and the pool is not drained.
                if (pendingData != null) {
                    camera.addCallbackBuffer(pendingData);
                }
                pendingData = data;
                pendingTimeMillis = SystemClock.elapsedRealtime() - startMillis;
                lock.notifyAll();
            }
        }

        @Override
        public void run() {
            while (true) {
                byte[] data;
                Frame frame;
                synchronized (lock) {
                    // The loop re-checks after each wake-up, so only a new frame or deactivation
                    // lets it through.
                    while (active && pendingData == null) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                    if (!active) {
                        return;
                    }
                    data = pendingData;
                    pendingData = null;
                    // The Frame is built inside the lock so the data and its timestamp come from
                    // the same callback.
                    frame = new Frame.Builder()
                            .setImageData(ByteBuffer.wrap(data), previewSize.width, previewSize.height, ImageFormat.NV21)
                            .setTimestampMillis(pendingTimeMillis)
                            .setRotation(rotation)
                            .build();
                }
                try {
                    // The detector runs outside the lock, so new frames can arrive while it works.
                    detector.process(frame);
                } catch (RuntimeException e) {
                    Log.e("CameraSource", "Exception thrown from the detector.", e);
                } finally {
                    // The buffer is returned whether or not the detector threw, keeping the pool
                    // at four.
                    camera.addCallbackBuffer(data);
                }
            }
        }
    }
}
