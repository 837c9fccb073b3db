package com.prirero.android.homefeed

import shared.AppConfig
import o.BooleanState
import shared.ImageRequest
import shared.ImageSource
import shared.UrlBuilder

/**
 * Replaces the shown URL with the placeholder image when a request fails. Start and cancel are
 * ignored.
 */
class HomeFeedComposeFragmentWriteAPostBlockListener(
    private val imageSource: ImageSource,
    private val urlState: BooleanState,
) : ImageRequest.ImageRequestListener {
    override fun onStart(request: ImageRequest) {}

    override fun onCancel(request: ImageRequest) {}

    override fun onError() {
        // Nothing changes while the image source reports it is still loading.
        if (imageSource.isLoading) {
            return
        }
        var value = WriteAPostBlockUrlState.getUrl(urlState)
        val isAnnotation = value.contains("icon.nophoto/file.png")
        // Fall back to the placeholder image unless it is already shown
        if (!isAnnotation) {
            value = UrlBuilder.build("icon.nophoto/file.png", AppConfig.imageBaseUrl(), false)
            WriteAPostBlockUrlState.setUrl(urlState, value)
        }
    }
}
