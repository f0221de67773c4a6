/*
 * Registers the activity routes of the "page" group by filling a caller-supplied path-to-RouteMeta
 * map when loadInto runs; each key repeats the path stored inside its RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.belderix.ap25.rehau2.activity.MainActivity;
import com.belderix.ap25.rehau2.activity.SplashActivity;
import com.belderix.ap25.rehau2.activity.login.InputAccountActivity;

import java.util.Map;

public class ARouter$$Group$$page implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each put maps one path to an activity class in group "page"; a repeated key would replace
    // the earlier entry, so paths must stay distinct.
    atlas.put("/page/login", RouteMeta.build(RouteType.ACTIVITY, InputAccountActivity.class, "/page/login", "page", null, -1, Integer.MIN_VALUE));
    atlas.put("/page/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/page/main", "page", null, -1, Integer.MIN_VALUE));
    atlas.put("/page/welcome", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/page/welcome", "page", null, -1, Integer.MIN_VALUE));
  }
}
