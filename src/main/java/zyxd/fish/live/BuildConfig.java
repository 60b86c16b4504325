package zyxd.fish.live;

/**
 * The build's settings, as Android's build would generate them for this module: a debug build
 * of the application com.xld.tljy.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.xld.tljy";

    private BuildConfig() {
    }
}
