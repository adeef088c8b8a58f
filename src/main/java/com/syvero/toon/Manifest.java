/*
 * Holds the app's custom permission names as string constants, each scoped to the
 * com.syvero.shishangtoon package.
 */
package com.syvero.toon;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.syvero.shishangtoon.permission.C2D_MESSAGE";
    public static final String MESSAGE = "com.syvero.shishangtoon.push.permission.MESSAGE";
    public static final String MIPUSH_RECEIVE = "com.syvero.shishangtoon.permission.MIPUSH_RECEIVE";
    public static final String center = "com.syvero.shishangtoon.permission.service.center";
    /**
     * Unlike the others, this name ends with the package, after a getui prefix.
     */
    public static final String shishangtoon = "getui.permission.GetuiService.com.syvero.shishangtoon";
  }
}
