package o

/** A screen with a web view that functions can load a URL or run JavaScript ("javascript:...") in. */
interface WebViewHost {
    fun loadUrlOnTarget(url: String)
}
