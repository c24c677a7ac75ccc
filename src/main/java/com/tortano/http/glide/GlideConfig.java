/*
 * Glide module whose annotation makes Glide generate the GlideApp entry point.
 */
package com.tortano.http.glide;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 配置，生成 GlideApp
 */
@GlideModule
public final class GlideConfig extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        // Skips scanning the manifest for older Glide modules.
        return false;
    }
}
