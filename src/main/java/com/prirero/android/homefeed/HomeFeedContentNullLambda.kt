package com.prirero.android.homefeed

/**
 * Returns null for any argument.
 */
object HomeFeedContentNullLambda : (Any?) -> Any? {
    /**
     * The argument is ignored, so every call yields null, whatever is passed.
     */
    override fun invoke(p1: Any?): Any? = null
}
