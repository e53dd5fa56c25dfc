package com.example.cxtree;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
