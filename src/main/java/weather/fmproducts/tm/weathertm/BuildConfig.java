package weather.fmproducts.tm.weathertm;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "weather.fmproducts.tm.weathertm";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "weathertm_flavor";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "2.0";
}
