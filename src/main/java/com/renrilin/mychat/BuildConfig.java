package com.renrilin.mychat;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.renrilin.miaomiaokan";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "miaomiaokan";
  public static final int VERSION_CODE = 1000;
  public static final String VERSION_NAME = "1.0.0";
  public static final long BUILD_CHANNEL_ID = 1000201L;
  public static final long BUILD_APP_ID = 10002L;
  public static final String API_BASE_URL = "https://api.app.example/api/v1";
  public static final boolean FORCE_REVIEW_MODE = false;
}
