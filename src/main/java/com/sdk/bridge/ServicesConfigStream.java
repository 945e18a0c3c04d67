package com.sdk.bridge;

import android.content.Context;

import com.huawei.agconnect.config.LazyInputStream;
import com.sdk.platform.util.PluginLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * Supplies agconnect-services.json to the AppGallery Connect config when asked, opening the asset
 * again from the given Context on each get.
 */
public class ServicesConfigStream extends LazyInputStream {
  public ServicesConfigStream(Object application, Context context) {
    super(context);
    app = application;
  }

  final Object app;

  @Override
  public InputStream get(Context context) {
    try
    {
      return context.getAssets().open("agconnect-services.json");
    }
    catch (IOException e) {
      PluginLogger.log("bcore", "解析华为 agconnect-services.json 失败");
    }
    // Returns null, after logging, when the asset cannot be opened.
    return null;
  }
}
