package com.unity3d.services.banners;

/** Stand-in for the Unity Ads SDK: why a banner failed to load. */
public class BannerErrorInfo {
    public enum BannerErrorCode { NO_FILL }

    public final BannerErrorCode errorCode;
    public final String errorMessage;

    public BannerErrorInfo(BannerErrorCode errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
