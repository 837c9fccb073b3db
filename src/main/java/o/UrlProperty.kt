package o

import common.EventProperties

/** Properties of an open-URL event: the URL opened. */
class UrlProperty(val url: String) : EventProperties()
