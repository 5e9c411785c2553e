/*
 * Declares the package's C2D_MESSAGE permission name as a nested string constant.
 */
package com.fendevo.android.apps.simplemeditationtimer;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.fendevo.android.apps.simplemeditationtimer.permission.C2D_MESSAGE";
  }
}
