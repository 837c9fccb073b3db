/*
 * Represents a specification check that has already failed. Later require calls are ignored, and
 * compute acts according to the verification mode. In STRICT mode it throws an exception built
 * once at construction. In LOG mode it logs the message through the logger and returns null. In
 * QUIET mode it returns null without logging. The stored exception has the first two frames of its
 * stack trace removed.
 */
package o

import androidx.window.core.SpecificationComputer
import androidx.window.core.WindowStrictModeException

/**
 * A [SpecificationComputer] subclass that only produces failed evaluations of the predicate.
 */
internal class FailedComputer<T : Any>(
    private val value: T,
    private val tag: String,
    private val message: String,
    private val logger: DebugLogger,
    private val verificationMode: SpecificationComputer.VerificationMode
) : SpecificationComputer<T>() {
    /**
     * The exception is built eagerly with the object, so every STRICT compute call throws this
     * same instance.
     */
    @Suppress("UNCHECKED_CAST", "PLATFORM_CLASS_MAPPED_TO_KOTLIN")
    private val exception = run {
        WindowStrictModeException(createMessage(value, message)).apply {
            // This drops the top two frames so the trace begins past this construction code; drop
            // returns a list, which is turned back into an array below.
            val remaining = stackTrace.drop(2)
            // The element class of the trimmed trace is resolved from the encoded table.
            val encoded = ENCODED_BYTES
            // This builds a class name byte by byte: each next byte is the previous one minus a
            // table entry plus two, and the result is loaded with Class.forName.
            val seed = encoded[16]
            var index = 4 - seed * 2
            var code = 106 - seed * 4
            val length = 27 - seed * 2
            val nameBytes = ByteArray(length)
            var position = -1
            val last = length - 1
            while (true) {
                position++
                nameBytes[position] = code.toByte()
                if (position == last) {
                    break
                }
                val step = encoded[index]
                index++
                code = code - step + 2
            }
            val elementClass = Class.forName(String(nameBytes, Charsets.ISO_8859_1))
            // This makes a typed array of the loaded class from the list so it can be assigned
            // back to stackTrace.
            val trimmed = (remaining as java.util.Collection<Any?>).toArray(
                java.lang.reflect.Array.newInstance(elementClass, 0) as Array<Any?>
            )
            stackTrace = trimmed as Array<StackTraceElement>
        }
    }

    /**
     * This returns itself without evaluating the condition, so after one check fails, the first
     * failure's message is the one reported.
     */
    override fun require(detailMessage: String, condition: T.() -> Boolean): SpecificationComputer<T> {
        return this
    }

    override fun compute(): T? {
        return when (verificationMode) {
            SpecificationComputer.VerificationMode.STRICT -> throw exception
            SpecificationComputer.VerificationMode.LOG -> {
                // The message is rebuilt here and not read from the exception, so LOG mode works
                // without touching the prebuilt trace.
                logger.log(tag, createMessage(value, message))
                null
            }
            SpecificationComputer.VerificationMode.QUIET -> null
        }
    }

    companion object {

        const val LIMIT = 62

        private val ENCODED_BYTES = byteArrayOf(
            113,
            -125,
            -106,
            -84,
            11,
            -19,
            23,
            53,
            -60,
            13,
            -11,
            9,
            59,
            -35,
            -31,
            21,
            0,
            -6,
            25,
            -28,
            19,
            0,
            0,
            34,
            -37,
            9,
            -6,
            10,
            -7,
            -4
        )
    }
}
