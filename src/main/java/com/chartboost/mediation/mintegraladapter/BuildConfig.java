package com.chartboost.mediation.mintegraladapter;

/**
 * The BuildConfig file for the MintegralAdapter.
 * This file contains the build configuration details for the MintegralAdapter, including flavor,
 * build type, and version information.
 */
public final class BuildConfig {
    /** Indicates whether the build is in debug mode */
    public static final boolean DEBUG = false;

    /** Defines the library package name */
    public static final String LIBRARY_PACKAGE_NAME = "com.chartboost.mediation.mintegraladapter";

    /** Specifies the build flavor */
    public static final String FLAVOR = "remote";

    /** Specifies the build type */
    public static final String BUILD_TYPE = "release";

    /** Holds the Chartboost Mediation Mintegral Adapter version */
    public static final String CHARTBOOST_MEDIATION_MINTEGRAL_ADAPTER_VERSION = "4.16.3.91.6";
}
