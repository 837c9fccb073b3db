package o

import coil.decode.DataSource
import java.nio.Buffer
import java.nio.ByteBuffer

internal class ByteBufferFetcher(
    private val buffer: ByteBuffer,
    private val options: Options
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        // Only the copy into the plan touches the buffer, so its position is reset right after.
        val plan = try {
            // The cast in the finally block calls Buffer.position, avoiding the covariant
            // ByteBuffer override that newer JDKs add.
            Plan().apply { load(buffer) }
        } finally {
            (buffer as Buffer).position(0)
        }
        val drawable = PlanDrawableDecoder(plan, options.context.resolveForSource(), null)
        // MEMORY fits because the bytes were already held in a buffer.
        return DrawableResult(drawable, null, DataSource.MEMORY)
    }

    class Factory : Fetcher.Factory<ByteBuffer> {

        override fun create(
            data: ByteBuffer,
            options: Options
        ): Fetcher = ByteBufferFetcher(data, options)
    }
}
