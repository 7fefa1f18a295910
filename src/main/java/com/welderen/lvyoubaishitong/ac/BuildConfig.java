package com.welderen.lvyoubaishitong.ac;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
