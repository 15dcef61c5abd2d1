package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the share SDK's stored account of one platform (the SDK is not served).
 */
public class PlatformDb {
    final Map<String, Object> data = new LinkedHashMap<>();

    /** The stored account as a JSON object's text. */
    public String exportData() {
        return new JSONObject(data).toString();
    }
}
