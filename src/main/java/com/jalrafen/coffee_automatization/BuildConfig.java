package com.jalrafen.coffee_automatization;

/**
 * Fields from build type: release
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.jalrafen.cafebrand";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cafebrand";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "1.106";
}
