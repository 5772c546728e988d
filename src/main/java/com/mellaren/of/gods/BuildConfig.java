package com.mellaren.of.gods;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
