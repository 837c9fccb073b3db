/*
 * Sets the holder's shared flag to true on each accepted value, whatever the value is.
 */
package app

class FlagSettingConsumer(private val coreConfig: CoreConfigHolder) : ValueConsumer<Any?> {
    override fun accept(t: Any?) {
        coreConfig.flag.set(true)
    }
}
