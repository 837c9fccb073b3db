/*
 * Wraps a PdfReaderView so that apply casts its argument to String? and forwards it.
 */
package o

import com.pspdfkit.ui.PdfReaderView

class PdfReaderViewFunction(private val readerView: PdfReaderView) : `access$getEMPTY$cp` {
    override fun apply(o: Any?): Any? {
        return readerView.read(readerView.read, o as String?)
    }
}
