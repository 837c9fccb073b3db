/*
 * Builds a future resolver that hands a FetchDataTask, made from the source and the completer, to
 * an executor reached through the source's outer object.
 */
package o

import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter

class DataFetchResolver(
    @JvmField val source: EncoderImpl.RemoteActionCompatParcelizer
) : CallbackToFutureAdapter.Resolver<Any> {
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any {
        source.`this$0`.AudioAttributesImplApi26Parcelizer.execute(
            FetchDataTask(source, completer)
        )
        // The returned string is the tag CallbackToFutureAdapter uses in the future's description;
        // completing the future is left to FetchDataTask.
        return "fetchData"
    }
}
