package cn.sharesdk.whatsapp;

/**
 * Stand-in for the share SDK's WhatsApp platform (the SDK is not served): its name only.
 */
public class WhatsApp {
    public static final String NAME = "WhatsApp";
}
