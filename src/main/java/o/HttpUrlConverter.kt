package o

import okhttp3.HttpUrl

class HttpUrlConverter : Converter {
    override fun convert(value: Any?, context: ConverterContext): Any {
        // A null or non-HttpUrl value throws rather than converting.
        return (value as HttpUrl).toString()
    }
}
