package cn.sharesdk.facebook;

/**
 * Stand-in for the share SDK's Facebook platform (the SDK is not served): its name only.
 */
public class Facebook {
    public static final String NAME = "Facebook";
}
