package com.callalin.mapleliven.gp;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
