/*
 * A stateless singleton that returns whatever build() yields for the given ContentBuilder.
 */
package com.prirero.android.homefeed

import shared.ContentBuilder

internal object HomeFeedContentBuilderLambda : kotlin.jvm.functions.Function1<ContentBuilder, Any?> {
    override fun invoke(p1: ContentBuilder): Any? = p1.build()
}
