package com.obvovan.wgmyket;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.obvovan.wgmyket";
  public static final String BUILD_TYPE = "release";
  public static final String IAB_PUBLIC_KEY = "YOUR_MYKET_IAB_PUBLIC_KEY";
}
