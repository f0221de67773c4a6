// Stands in for arouter-api's Postcard: finds the path in its group's generated class and starts the activity.
package com.alibaba.android.arouter.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public final class Postcard {

    private static final String TAG = "ARouter";
    private final Context mContext;
    private final String mPath;

    public Postcard(Context context, String path) {
        mContext = context;
        mPath = path;
    }

    /** Starts the route's activity (on the main thread) and returns null, as for any activity route. */
    public Object navigation() {
        RouteMeta meta = find();
        // Only activity routes lead anywhere here. For fragment and provider routes, the real
        // ARouter's navigation() returns the new instance; this stub returns null.
        if (meta == null || meta.getType() != RouteType.ACTIVITY) {
            Log.w(TAG, "no activity route for " + mPath);
            return null;
        }
        final Intent intent = new Intent(mContext, meta.getDestination());
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mContext.startActivity(intent);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mContext.startActivity(intent);
                }
            });
        }
        return null;
    }

    private RouteMeta find() {
        String[] parts = mPath.split("/");
        if (parts.length < 3) {
            return null;
        }
        Map<String, RouteMeta> atlas = new HashMap<>();
        try {
            Class<?> group = Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + parts[1]);
            ((IRouteGroup) group.newInstance()).loadInto(atlas);
        } catch (ReflectiveOperationException e) {
            return null;
        }
        return atlas.get(mPath);
    }
}
