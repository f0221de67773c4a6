// Stands in for the scchen2 head_upload library's camera capture (not served): no camera here, so a plain grey picture is written to the given file Uri and delivered to the listener.
package com.scchen2.head_upload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class SimpleUpLoadDialog {

    public static void getPicUrlFromTakePhoto(Activity activity, final Uri uri, boolean crop, final OnGetListener listener) {
        Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GRAY);
        try (OutputStream out = new FileOutputStream(uri.getPath())) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onGet(uri);
            }
        });
    }
}
