/*
 * Declares a provider, extending RepeatMode, that hands out a float, a string, and handler and
 * holder objects.
 */
package app

interface PropertyProvider: RepeatMode {
    fun floatValue(): Float
    fun initHandler(): InitHandler
    fun textStyleProvider(): TextStyleProvider
    fun stringValue(): String
    fun restartInputHandler(): RestartInputHandler
    fun drawerStateHolder(): DrawerStateHolder
}
