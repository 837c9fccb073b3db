/*
 * Builds event metadata for EventInfo, copying the current event's ids from EventHolder and the
 * device id from DeviceInfo once, in the constructor, and fixing the platform as "android".
 * UrlEventProperty adds a url to that metadata. Its MeasurementConverter passes each converted
 * value to measurement.handle. ScrollConnection works on packed Long offsets: each callback either
 * returns a fixed result or rebuilds an offset from the enabled axes only.
 */
package o

open class EventProperty(

    ) : EventInfo {
    /**
     * Set first in the try block, before any call that can throw, so it is always initialized once
     * construction finishes.
     */
    private lateinit var platformName: String

    /**
     * The "" defaults are what the getters return for any field the constructor did not reach
     * before an exception.
     */
    private var eventId: String = ""
    private var processId: String = ""
    private var deviceKey: String = ""

    init {
        try {
            platformName = "android"

            // With no current event, the id stays empty.
            eventId = if (EventHolder.getInstance().currentEvent != null) EventHolder.getInstance().currentEvent!!.eid else ""
            // mixPanelPID wins when non-empty; for example, mixPanelPID "" and pid "p1" give "p1".
            processId =
                if (EventHolder.getInstance().currentEvent != null) (EventHolder.getInstance().currentEvent!!.mixPanelPID
                    .ifEmpty { EventHolder.getInstance().currentEvent!!.pid }
                        ) else ""
            // Read last, so a failure here still leaves eventId and processId filled.
            deviceKey = DeviceInfo.Companion.instance().deviceId()
        } catch (throwable: Exception) {
            // The exception is only logged, and the half-filled object is still returned to the
            // caller.
            AppLog.log("EventProperty constructor: $throwable")
        }
    }

    /**
     * These return the constructor snapshot; later changes to the current event are not seen.
     */
    final override fun eid(): String = this.eventId
    final override fun deviceId(): String = this.deviceKey
    final override fun pid(): String = this.processId
    final override fun platform(): String = this.platformName

    class UrlEventProperty(
        val url: String
    ) : EventProperty() {

        class MeasurementConverter(private val measurement: Measurement) :
            Converter {
            override fun convert(o: Any?): Any? {
                // The cast throws if o is null or not a Measurement.Request.
                return measurement.handle(o as Measurement.Request)
            }
        }
    }

    // Consumes the leftover scroll and fling along the enabled axes.
    class ScrollConnection(
        private val horizontal: Boolean,
        private val vertical: Boolean,
        private val scrollState: dispatchFinishedWhenDone,
    ) : `CheckboxKt$CheckboxImpl$2` {
        override fun write(
            available: Long,
            source: Int,
        ): Long = `LongPressTextDragObserverKt$detectDragGesturesWithObserver$2`.write()

        override fun AudioAttributesCompatParcelizer(consumed: Long, available: Long, source: Int): Long {
            // Only when this check on source passes are the axes taken from available; otherwise
            // write() is returned.
            return if (`ComposableSingletons$ScaffoldKt$lambda_1$1`.AudioAttributesCompatParcelizer(
                    source,
                    `ComposableSingletons$ScaffoldKt$lambda_1$1`.AudioAttributesCompatParcelizer()
                )
            ) {
                // A disabled axis gives 0f.
                val x: Float = if (horizontal) {
                    `LongPressTextDragObserverKt$detectDragGesturesWithObserver$2`.`MediaBrowserCompat$CustomActionResultReceiver`(available)
                } else {
                    0f
                }
                // The 0xFFFFFFFF mask is needed because toLong sign-extends. For example, y = -1f
                // has negative bits, which would otherwise fill the high half and overwrite x.
                val y: Float = if (vertical) {
                    `LongPressTextDragObserverKt$detectDragGesturesWithObserver$2`.`MediaBrowserCompat$ItemReceiver`(available)
                } else {
                    0f
                }
                // x bits in the high half, y bits in the low half
                `LongPressTextDragObserverKt$detectDragGesturesWithObserver$2`.RemoteActionCompatParcelizer(
                    x.toBits().toLong() shl 32 or (y.toBits().toLong() and 0xFFFFFFFFL)
                )
            } else {
                `LongPressTextDragObserverKt$detectDragGesturesWithObserver$2`.write()
            }
        }

        /**
         * Ignores available and always returns the same value.
         */
        override suspend fun RemoteActionCompatParcelizer(available: Long): `FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1` {
            return `FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1`.IconCompatParcelizer(`FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1`.IconCompatParcelizer())
        }

        override suspend fun IconCompatParcelizer(consumed: Long, available: Long): `FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1` {
            // A nonzero value in scrollState leaves the offset unbuilt. The Number cast throws if
            // that value is not numeric.
            return if ((scrollState.AudioAttributesCompatParcelizer
                    .RemoteActionCompatParcelizer() as Number).toFloat() != 0f
            ) {
                `FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1`.IconCompatParcelizer(`FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1`.IconCompatParcelizer())
            } else {
                val x: Float = if (horizontal) {
                    `FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1`.AudioAttributesCompatParcelizer(available)
                } else {
                    0f
                }
                val y: Float = if (vertical) {
                    `FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1`.read(available)
                } else {
                    0f
                }
                // Packs the axes the same way as above; for example, x = 1f and y = 0f give
                // 0x3F80000000000000.
                `FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1`.IconCompatParcelizer(`FocusChangedModifierKt$onFocusChanged$$inlined$debugInspectorInfo$1`.RemoteActionCompatParcelizer(x.toBits().toLong() shl 32 or (y.toBits().toLong() and 0xFFFFFFFFL)))
            }
        }
    }

}
