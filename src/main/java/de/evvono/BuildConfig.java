package de.evvono;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.evvono";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "2.3.9";
  public static final boolean CRASHLYTICS = false;
  public static final boolean GOOGLE_ANALYTICS = true;
  public static final boolean STAGE = false;
}
