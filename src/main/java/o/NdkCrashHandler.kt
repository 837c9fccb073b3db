/*
 * Crash-handler interface whose shared default, exposed as a static field, is a
 * NoOpNdkCrashHandler instance.
 */
package o

interface NdkCrashHandler : CrashHandler {
    companion object {
        @JvmField
        val default: NdkCrashHandler = NoOpNdkCrashHandler()
    }
}
