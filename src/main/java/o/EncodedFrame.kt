/*
 * Declares an encoded media frame that exposes its MediaCodec buffer info, its data buffer, an
 * end-of-stream flag and its presentation and decode timestamps, and that must be closed after
 * use. It also nests two screen contracts: one that receives text input events and one that drives
 * a PIN entry view.
 */
package o

import android.media.MediaCodec
import java.nio.ByteBuffer

interface EncodedFrame : AutoCloseable {

    fun bufferInfo(): MediaCodec.BufferInfo

    fun isEndOfStream(): Boolean
    fun buffer(): ByteBuffer
    fun presentationTimeUs(): Long
    fun decodeTimeUs(): Long

    override fun close()

    interface TextInput : ViewContract.InputScreen {
        fun onTextChanged(text: CharSequence)
        fun onBack()
        fun onDone()
        fun onClear()
    }

    interface PinView : ViewContract.Screen {
        fun startResendCountDown(label: String, countDownStartSecond: Int)
        fun clearPinFields(millisBeforeExecution: Long)
        fun showInvalidCodeLayout()
        fun showPinLayout()
        fun showResendText()
        fun hideResendText()
        fun openEmailApp()
        fun displayQuestionText(question: String)
        fun displayInvalidCodeText(invalidMessage: String)
        fun displayResendText(resend: String)
        fun displayOpenEmailText(open: String)
    }
}
