package com.cylafen.enth;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
