package com.fyber.inneractive.sdk.external;

/** Stand-in for the Fyber ad SDK: why an ad request failed. */
public enum InneractiveErrorCode { NO_FILL }
