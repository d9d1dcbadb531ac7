package com.garvetec.print;

public final class BuildConfig {
	public static final boolean DEBUG = false;
	public static final String APPLICATION_ID = "com.garvetec.print";
	public static final String BUILD_TYPE = "release";
}
