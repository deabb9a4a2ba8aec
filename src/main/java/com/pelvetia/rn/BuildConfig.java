package com.pelvetia.rn;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.nakko.android.slamfm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "slam";
  public static final int VERSION_CODE = 20296;
  public static final String VERSION_NAME = "8.1.2";
  // Field from the project(s)
  public static final boolean IS_HERMES_ENABLED = true;
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
  public static final boolean REACT_NATIVE_UNSTABLE_USE_RUNTIME_SCHEDULER_ALWAYS = true;
}
