// Stands in for the scchen2 head_upload library's OnGetListener (not served): receives the picture taken.
package com.scchen2.head_upload;

import android.net.Uri;

public interface OnGetListener {
    void onGet(Uri uri);
}
