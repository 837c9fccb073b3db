/*
 * Supplies a fixed endpoint string through Dependencies.Provider and nests a mutable configuration
 * holder that can only be built through its no-argument constructor, which fills every field with
 * defaults.
 */
package app

class EventsEndpoint : Dependencies.Provider<String> {

    override fun get(): String {
        return "com.google.android.datatransport.events"
    }

    class Config private constructor(
        var delayMillis: Long,
        var maxDelayMillis: Long,
        var callback: FontCallback?,
        var measure: TextMeasure?,
        var bounds: TextBounds?,
        var request: FontRequest?,
        var endpoint: String?,
        var timeoutMillis: Long,
        var listener: ChangeListener?,
        var wrapper: ConfigWrapper?,
        var saver: StateSaver?,
        var limit: Long,
        var observer: StateObserver?,
        var saverOption: SaverOption?
    ) {
        /**
         * delayMillis and limit start from ColorConverter.defaultColor(), maxDelayMillis and
         * timeoutMillis from SizeConverter.defaultSize(), and every nullable field starts as null.
         */
        constructor() : this(
            ColorConverter.defaultColor(),
            SizeConverter.defaultSize(),
            null,
            null,
            null,
            null,
            null,
            SizeConverter.defaultSize(),
            null,
            null,
            null,
            ColorConverter.defaultColor(),
            null,
            null
        )

        companion object {
            val instance = EventsEndpoint()
        }
    }
}
