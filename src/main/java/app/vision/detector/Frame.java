package app.vision.detector;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * Frames represent images sent to detectors for further processing.
 */
public class Frame {
    /**
     * Metadata for use with a {@link Frame}: size in pixels, stride, timestamp and rotation.
     */
    public static class Metadata {
        public int format;

        public int width;

        public int height;

        public int stride;

        public long timestampMillis;

        /**
         * process swaps width and height when this value is odd.
         */
        public int rotation;

        public Metadata() {
        }

        public Metadata(Metadata metadata) {
            // The copy is a separate object, so process can swap width and height on it without
            // changing the frame.
            this.format = metadata.format;
            this.width = metadata.width;
            this.height = metadata.height;
            this.stride = metadata.stride;
            this.timestampMillis = metadata.timestampMillis;
            this.rotation = metadata.rotation;
        }
    }

    /**
     * Describes the dimensions of the frame.
     */
    public Metadata metadata = new Metadata();

    /**
     * The raw image data.
     */
    public ByteBuffer imageData = null;

    /**
     * The bitmap associated with this frame, if available.
     */
    public Bitmap bitmap = null;

    public Frame(Builder builder) {
    }

    /**
     * Fills a new frame's metadata and data; build returns the frame.
     */
    public static class Builder {
        public Frame frame = new Frame(this);

        public Builder setImageData(ByteBuffer data, int width, int height, int format) {
            frame.imageData = data;
            frame.metadata.width = width;
            frame.metadata.height = height;
            frame.metadata.stride = width;
            frame.metadata.format = format;
            return this;
        }

        public Builder setTimestampMillis(long timestampMillis) {
            frame.metadata.timestampMillis = timestampMillis;
            return this;
        }

        public Builder setRotation(int rotation) {
            frame.metadata.rotation = rotation;
            return this;
        }

        public Frame build() {
            return frame;
        }
    }
}
