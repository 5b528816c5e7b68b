package com.bw.fight.life;

public final class BuildConfig {

    public static final int VERSION_CODE = 166;
    public static final String VERSION_NAME = "1.8.2";
    public static final String BUILD_TYPE = "release";
    public static final String APPLICATION_ID = "com.bw.fight.life";
    public static final boolean DEBUG = false;
}
