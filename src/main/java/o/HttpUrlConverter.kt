/*
 * Turns an HttpUrl into its string form for Coil; any other value type throws ClassCastException.
 */
package o

import coil.map.Mapper
import coil.request.Options
import okhttp3.HttpUrl

class HttpUrlConverter : Mapper<Any, Any> {
    override fun map(value: Any, context: Options): Any {
        return (value as HttpUrl).toString()
    }
}
