package com.pribenia.basketball;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
