package com.elvano.bcore.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import com.elvano.bcore.base.BCoreLog;
import com.elvano.bcore.module.config.ConfigHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * The app's channel id from the settings, the device's description and the text of an asset.
 */
public class AppUtils {

    public static String getChannelId() {
        return ConfigHandler.getInstance().getConfigInfo("channel_id", "0");
    }

    public static String getChannelId(Activity activity) {
        ConfigHandler.getInstance().init(activity);
        return getChannelId();
    }

    /** The device's maker, model and system as a JSON object's text. */
    public static String getDeviceData() {
        JSONObject data = new JSONObject();
        try {
            data.put("brand", Build.BRAND);
            data.put("model", Build.MODEL);
            data.put("manufacturer", Build.MANUFACTURER);
            data.put("os_version", Build.VERSION.RELEASE);
            data.put("sdk_int", Build.VERSION.SDK_INT);
        } catch (Exception e) {
            BCoreLog.w("device data: " + e);
        }
        return data.toString();
    }

    public static String getElvanoDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }

    /** The asset's UTF-8 text, or null when it cannot be read. */
    public static String readFileToString(Context context, String fileName) {
        try {
            return readStream(context.getAssets().open(fileName));
        } catch (Exception e) {
            BCoreLog.e("cannot read asset " + fileName + ": " + e);
            return null;
        }
    }

    /** The stream's UTF-8 text; the stream is closed. */
    public static String readStream(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
