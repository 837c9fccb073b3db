/*
 * Supplies the write-a-post image URL by building the image source's URL against the app's image
 * base URL.
 */
package com.prirero.android.homefeed

import shared.AppConfig
import shared.ImageSource
import shared.UrlBuilder

internal class HomeFeedComposeFragmentWriteAPostBlockUrl(private val imageSource: ImageSource) : () -> String {
    override fun invoke(): String = UrlBuilder.build(imageSource.url, AppConfig.imageBaseUrl(), false)
}
