package o

import com.prirero.android.utils.analytics.events.PictureInPictureEvent

/**
 * Value holder for picture-in-picture analytics, compared by duration, state and analyticsParams.
 */
class PipProperty(
    val duration: Long,
    val state: PictureInPictureEvent.State,
    val analyticsParams: Map<String, Any>?
) : AnalyticsProperty() {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Any non-PipProperty is unequal, including a subclass of AnalyticsProperty with the same
        // fields.
        if (other !is PipProperty) {
            return false
        }

        if (duration != other.duration) {
            return false
        }
        if (state != other.state) {
            return false
        }
        if (analyticsParams != other.analyticsParams) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = duration.hashCode()
        result = 31 * result + state.hashCode()
        // A null analyticsParams hashes to 0, which keeps hashCode consistent with equals on null
        // maps.
        result = 31 * result + (analyticsParams?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PipProperty(duration=$duration, state=$state, analyticsParams=$analyticsParams)"
    }

    class Factory : EncoderFactory {
        private lateinit var encodings: Set<Encoding>
        private lateinit var writer: ValueWriter
        private lateinit var options: Options

        /**
         * This constructor leaves the lateinit fields unset, so calling create on such an instance
         * throws.
         */
        private constructor() {
        }

        constructor(
            encodings: Set<Encoding>,
            writer: ValueWriter,
            options: Options
        ) {
            this.encodings = encodings
            this.writer = writer
            this.options = options
        }

        override fun <T> create(
            path: String,
            type: Class<T>,
            encoding: Encoding,
            valueMapper: SpanMapper<T, ByteArray>
        ): Encoder<T> {
            // Only encodings passed at construction are accepted; any other throws
            // IllegalArgumentException.
            if (!encodings.contains(encoding)) {
                throw IllegalArgumentException(
                    String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, encodings)
                )
            }
            return SpanEncoder(
                writer,
                path,
                encoding,
                valueMapper,
                options
            )
        }
    }
}
