/*
 * Builds one WrapHeightModifier over DefaultLocalContent.INSTANCE and returns that same instance
 * on every call.
 */
package o

class WrapHeightModifiers {
    companion object {
        private val modifier: WrapHeightModifier<LocalContent> = FactoryWrapHeightModifier(DefaultLocalContent.INSTANCE)

        @JvmStatic
        fun readModifier(): WrapHeightModifier<LocalContent> {
            return modifier
        }
    }
}
