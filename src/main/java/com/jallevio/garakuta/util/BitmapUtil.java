package com.jallevio.garakuta.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

public class BitmapUtil {
    /**
     * Rotates matrix by the EXIF orientation of the image in file and returns it; an image without
     * one, or one that can't be read, leaves matrix as it was.
     */
    public static Matrix getRotatedMatrix(File file, Matrix matrix) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            int degrees = exif.getRotationDegrees();
            if (degrees != 0) {
                matrix.postRotate(degrees);
            }
        } catch (IOException e) {
            // No EXIF data to read: no rotation.
        }
        return matrix;
    }

    /**
     * Decodes the image at path with the largest power-of-two sample size that still leaves it at
     * least width x height.
     */
    public static Bitmap createBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Applies matrix to bitmap, then scales it so that it covers width x height, keeping its
     * aspect ratio.
     */
    public static Bitmap resize(Bitmap bitmap, int width, int height, Matrix matrix) {
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        float scale = Math.max((float) width / rotated.getWidth(), (float) height / rotated.getHeight());
        return Bitmap.createScaledBitmap(rotated,
                Math.round(rotated.getWidth() * scale),
                Math.round(rotated.getHeight() * scale),
                true);
    }
}
