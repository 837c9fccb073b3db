/*
 * Sets up Glide for the app. It adds a loader that turns String models into InputStreams through a
 * shared image client, and it makes every request start from ARGB_8888 decoding.
 */
package com.prirero.android.utils.image

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.load.DecodeFormat
import java.io.InputStream
import common.BaseGlideModule
import common.FixedRequestOptionsFactory
import common.GlideConfigBuilder
import common.ImageClientProvider
import common.ImageRequestOptions
import common.StringStreamLoader

@com.bumptech.glide.annotation.GlideModule
class PrireRoGlideModule : BaseGlideModule() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // prepend puts this loader ahead of the String loaders that are already registered, so it
        // gets the first try at String models.
        registry.prepend(String::class.java, InputStream::class.java, StringStreamLoader.Factory(ImageClientProvider.getClient()))
    }

    override fun applyOptions(context: Context, builder: GlideConfigBuilder) {
        val options = ImageRequestOptions()
            .format(DecodeFormat.PREFER_ARGB_8888)
        // The factory hands out the same options for every request, so ARGB_8888 is the default
        // everywhere.
        builder.requestOptionsFactory = FixedRequestOptionsFactory(options)
    }

    /**
     * Turning off manifest parsing means Glide modules declared in the manifest are ignored and
     * only annotated modules apply.
     */
    override fun isManifestParsingEnabled(): Boolean = false
}
