// Stands in for the scchen2 head_upload library's Utils (not served): scales a picture down to at most 1080 px wide.
package com.scchen2.head_upload;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class Utils {
    private static final int MAX_WIDTH = 1080;

    public static Bitmap compressImageWithMatrix(Bitmap bitmap) {
        if (bitmap.getWidth() <= MAX_WIDTH) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        float scale = (float) MAX_WIDTH / bitmap.getWidth();
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
