package cn.sharesdk.twitter;

/**
 * Stand-in for the share SDK's Twitter platform (the SDK is not served): its name only.
 */
public class Twitter {
    public static final String NAME = "Twitter";
}
