package com.jallevio.garakuta.commonlib;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UtilCommon {
    private static final String TAG = "UtilCommon";

    /**
     * The colour that attr has in the context's current theme.
     */
    public static int getThemeColor(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    /**
     * Local date of millis as "MM/dd".
     */
    public static String convertLongToMmdd(long millis) {
        return new SimpleDateFormat("MM/dd", Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Copies what uri holds to the app's files directory followed by name ("/wallpaper" gives
     * filesDir/wallpaper). A failure is logged and leaves what was written so far.
     */
    public static void CopyFileToAppDir(Context context, Uri uri, String name) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(context.getFilesDir() + name)) {
            byte[] buffer = new byte[8192];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "CopyFileToAppDir error = " + e.getMessage());
        }
    }
}
