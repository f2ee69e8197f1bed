package network.domian.argus;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "network.domian.argus.debug";
  public static final String BUILD_TYPE = "debug";
  public static final int VERSION_CODE = 496;
  public static final String VERSION_NAME = "0.115.2-debug";
}
