package com.vallera.podifi.android.client.whitelabel.reskinsample;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.pubapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "live";
  public static final int VERSION_CODE = 1611679514;
  public static final String VERSION_NAME = "1.12.0(6613-8366ff71a) ";
}
