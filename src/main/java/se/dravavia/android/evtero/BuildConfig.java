package se.dravavia.android.evtero;

public final class BuildConfig {
    public static final String APPLICATION_ID = "se.dravavia.android.evtero";
    public static final String BUILD_TYPE = "release";
    public static final String APP_NAME = "EvteRo";
    public static final String GIT_HASH = "fce3f26";
    public static final int VERSION_CODE = 20200908;
    public static final String VERSION_NAME = "2.0.2";
    public static final boolean DEBUG = false;
    public static final boolean IS_RELEASE = true;
    public static final boolean ALLOW_SCREENSHOTS = false;
}
