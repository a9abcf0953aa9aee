package com.garmevex.jpgp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.garmevex.jpgp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "apkapi_jp";
  public static final int VERSION_CODE = 25070415;
  public static final String VERSION_NAME = "1.1.3";
  public static final String BASE_SERVER_URL = "http://api-server.example";
}
