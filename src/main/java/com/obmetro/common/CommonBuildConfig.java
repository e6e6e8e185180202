/*
 * Build-time constants describing the common module as a debug build; DEBUG_ENABLED parses the
 * literal "true", so it is true.
 */
package com.obmetro.common;

public final class CommonBuildConfig {
  public static final boolean DEBUG_ENABLED = Boolean.parseBoolean("true");
  public static final String PACKAGE_NAME = "com.obmetro.common";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
