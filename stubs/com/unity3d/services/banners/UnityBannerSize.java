package com.unity3d.services.banners;

import android.content.Context;
import android.util.DisplayMetrics;

/** Stand-in for the Unity Ads SDK: a banner size in dp. */
public class UnityBannerSize {
    public static final UnityBannerSize standard = new UnityBannerSize(320, 50);
    public static final UnityBannerSize iabStandard = new UnityBannerSize(468, 60);
    public static final UnityBannerSize leaderboard = new UnityBannerSize(728, 90);

    private final int width;
    private final int height;

    public UnityBannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** The screen's width, at the standard height. */
    public static UnityBannerSize getDynamicSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new UnityBannerSize((int) (metrics.widthPixels / metrics.density), 50);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
