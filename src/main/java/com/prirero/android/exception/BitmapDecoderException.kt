package com.prirero.android.exception

/** No bitmap could be decoded from the image at [uri]. */
class BitmapDecoderException(uri: String) : Exception("Unable to decode bitmap: $uri")
