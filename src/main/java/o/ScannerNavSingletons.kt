/*
 * Holds one composable lambda wrapping ScannerNavContent, built once when the object loads and
 * returned by every lambda() call.
 */
package o

object ScannerNavSingletons {
  private val lambda: Function2<ComposeContext, Int, Unit> =
      ScannerNavComposable(-299426131, false).apply { update(ScannerNavContent) }

  @JvmStatic
  fun lambda(): Function2<ComposeContext, Int, Unit> {
    return lambda
  }
}
