package com.misavio.sanguoage;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
