/*
 * Factory that returns DatadogUserInfoProvider.contrastModeHelper as it stands at call time.
 */
package o

object MediaMetadataAction : Function0<Any?> {
    override operator fun invoke(): Any? {
        return DatadogUserInfoProvider.contrastModeHelper
    }
}
