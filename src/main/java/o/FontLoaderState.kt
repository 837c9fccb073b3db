/*
 * Abstract FontRequestHandler whose Resolver, which must be assigned before first read, yields a
 * loaded value and a Typeface.
 */
package o

import android.graphics.Typeface

abstract class FontLoaderState : FontRequestHandler {

    lateinit var resolver: Resolver

    interface Resolver {
        fun loadedValue(): Any

        fun typeface(): Typeface
    }
}
