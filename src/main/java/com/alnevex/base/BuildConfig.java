package com.alnevex.base;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.alnevex.base";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "QQ";
    public static final int VERSION_CODE = 2;
    public static final String VERSION_NAME = "1.0.1";
    public static final boolean IS_TEST = false;
}
