package com.LanroDor;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.lalafatimag";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 101022;
  public static final String VERSION_NAME = "10.10.22";
}
