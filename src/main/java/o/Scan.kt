/*
 * A screen action carrying a scanned code, with data-class value equality.
 */
package o

data class Scan(
    val scannedCode: String
) : ScreenAction()
