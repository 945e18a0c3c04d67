/* Stand-in for the AppGallery Connect SDK (not the real library): only what this plugin calls. */
package com.huawei.agconnect;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** The options of an AGConnect start, read from the given agconnect-services.json stream. */
public class AGConnectOptionsBuilder {
    private JSONObject json = new JSONObject();

    public AGConnectOptionsBuilder setInputStream(InputStream in) {
        json = read(in);
        return this;
    }

    JSONObject build() {
        return json;
    }

    public static JSONObject read(InputStream in) {
        if (in == null) {
            return new JSONObject();
        }
        try (InputStream stream = in) {
            return new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalArgumentException("unreadable agconnect-services.json", e);
        }
    }

    public static String find(JSONObject json, String path) {
        Object value = json;
        for (String key : path.split("/")) {
            value = value instanceof JSONObject ? ((JSONObject) value).opt(key) : null;
        }
        return value == null ? "" : value.toString();
    }
}
