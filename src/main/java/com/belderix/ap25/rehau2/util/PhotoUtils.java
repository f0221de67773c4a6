package com.belderix.ap25.rehau2.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of the share screen, kept as JPEG files under external storage "Rehau/<folder>".
 */
public class PhotoUtils {

    /** A new file Uri in the folder Rehau/name, e.g. Rehau/temp/1546300800000.jpg. */
    public static Uri getURL(String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "Rehau/" + name);
        dir.mkdirs();
        return Uri.fromFile(new File(dir, System.currentTimeMillis() + ".jpg"));
    }

    public static Bitmap loadBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void savePhoto(Bitmap bitmap, Uri uri) {
        try (OutputStream out = new FileOutputStream(uri.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Lets the gallery find the saved picture. */
    public static void showInAlbum(Context context, Uri uri) {
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
    }

    /** Deletes the files in the folder. */
    public static void delAllPhoto(String dir, Context context) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
