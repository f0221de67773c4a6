package com.belderix.ap25.rehau2;

/**
 * Permission names use the com.belderix.rehau prefix and must match the names declared in the app
 * manifest.
 */
public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.belderix.rehau.permission.C2D_MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.belderix.rehau.permission.MIPUSH_RECEIVE";
  }
}
