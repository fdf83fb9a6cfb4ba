/*
 * Stand-in for the barcode engine of Google Play services, a host program that is not rebuilt
 * here: it hands the decoding on to ZXing.
 */
package com.google.android.gms.vision.barcode.internal.client;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.google.android.gms.vision.barcode.Barcode;
import com.google.android.gms.vision.internal.client.FrameMetadataParcel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import app.vision.barcode.remote.client.NativeDetectorHandle;
import app.wrapper.ObjectWrapper;

public class BarcodeEngine implements NativeDetectorHandle {
    /** ZXing's format for each bit of the options' formats, from the lowest bit up. */
    static final BarcodeFormat[] FORMATS = {
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
            BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
            BarcodeFormat.AZTEC};

    public final BarcodeDetectorOptions options;

    public BarcodeEngine(BarcodeDetectorOptions options) {
        this.options = options;
    }

    @Override
    public Barcode[] detectBitmap(ObjectWrapper<?> wrapper, FrameMetadataParcel metadata) {
        Bitmap bitmap = (Bitmap) wrapper.value;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return decode(new RGBLuminanceSource(width, height, pixels), metadata.rotation);
    }

    @Override
    public Barcode[] detectBuffer(ObjectWrapper<?> wrapper, FrameMetadataParcel metadata) {
        ByteBuffer buffer = (ByteBuffer) wrapper.value;
        byte[] data = new byte[buffer.remaining()];
        buffer.duplicate().get(data);
        int stride = metadata.stride > 0 ? metadata.stride : metadata.width;
        return decode(new PlanarYUVLuminanceSource(data, stride, metadata.height, 0, 0, metadata.width,
                metadata.height, false), metadata.rotation);
    }

    /**
     * Finds the codes of the options' formats, their corner points turned by the frame's rotation.
     */
    Barcode[] decode(LuminanceSource source, int rotation) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int bit = 0; bit < FORMATS.length; bit++) {
            if ((options.formats & (1 << bit)) != 0) {
                formats.add(FORMATS[bit]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        Result[] results;
        try {
            results = new GenericMultipleBarcodeReader(new MultiFormatReader())
                    .decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)), hints);
        } catch (NotFoundException e) {
            return new Barcode[0];
        }

        Barcode[] barcodes = new Barcode[results.length];
        for (int r = 0; r < results.length; r++) {
            ResultPoint[] found = results[r].getResultPoints();
            // Unlike the real detector, which gives the four corners of the code, these are
            // ZXing's result points, such as a QR code's finder pattern centres or a linear code's
            // two row end points, so their count varies by format.
            Point[] corners = new Point[found.length];
            for (int at = 0; at < found.length; at++) {
                int x = Math.round(found[at].getX());
                int y = Math.round(found[at].getY());
                int width = source.getWidth();
                int height = source.getHeight();
                // each clockwise quarter turn takes (x, y) of a width x height frame to (height - y, x)
                for (int turn = 0; turn < rotation % 4; turn++) {
                    int turnedX = height - y;
                    y = x;
                    x = turnedX;
                    int turnedWidth = height;
                    height = width;
                    width = turnedWidth;
                }
                corners[at] = new Point(x, y);
            }
            int format = 1 << Arrays.asList(FORMATS).indexOf(results[r].getBarcodeFormat());
            String text = results[r].getText();
            // The real detector also sets the value format and fills parsed fields such as URL or
            // Wi-Fi details; this stub leaves them 0 or null and repeats the raw text as the
            // display value.
            barcodes[r] = new Barcode(format, 0, text, text, 0, corners, null, null, null, null, null, null,
                    null, null, null);
        }
        return barcodes;
    }
}
