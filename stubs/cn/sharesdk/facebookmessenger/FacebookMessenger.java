package cn.sharesdk.facebookmessenger;

/**
 * Stand-in for the share SDK's FacebookMessenger platform (the SDK is not served): its name only.
 */
public class FacebookMessenger {
    public static final String NAME = "FacebookMessenger";
}
