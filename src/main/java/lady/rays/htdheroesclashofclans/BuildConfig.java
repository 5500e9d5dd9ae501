package lady.rays.htdheroesclashofclans;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "lady.rays.htdheroesclashofclans";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2021-20-04";
  public static final int VERSION_CODE = 684963;
}
