/*
 * Resolver for CallbackToFutureAdapter. When a completer is attached, it wraps the source and the
 * completer in a DecoderReuseEvaluator listener and adds that listener to the registry's list. The
 * returned string becomes the future's debug label.
 */
package o

import androidx.concurrent.futures.CallbackToFutureAdapter

import com.google.android.gms.internal.mlkit_vision_barcode_bundled.zzef

class StillCaptureResolver : CallbackToFutureAdapter.Resolver<Any?>, zzef {

    @JvmField
    var source: Source? = null

    @JvmField
    var registry: ListenerRegistry? = null

    constructor(source: Source?, registry: ListenerRegistry?) {
        this.source = source
        this.registry = registry
    }

    internal constructor()


    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any {
        val source = source
        val registry = registry
        val listener = DecoderReuseEvaluator(source, completer)
        // Register the listener only once.
        if (!registry!!.listeners.contains(listener)) {
            registry.listeners.add(listener)
        }
        return "submitStillCapture"
    }
}
