/* Stand-in for the AppGallery Connect SDK (not the real library): only what this plugin calls. */
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

/** A config stream opened only when the config is read. */
public abstract class LazyInputStream {
    private final Context context;

    public LazyInputStream(Context context) {
        this.context = context;
    }

    public abstract InputStream get(Context context);

    public InputStream open() {
        return get(context);
    }
}
