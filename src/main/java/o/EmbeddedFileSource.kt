/*
 * Declares an async lookup of an embedded file by name; the result may be null.
 */
package o

internal interface EmbeddedFileSource {

    fun getEmbeddedFileWithFileNameAsync(withoutCoordinator: String, onCreateView: Boolean): AsyncResult<ReceiverState>?
}
