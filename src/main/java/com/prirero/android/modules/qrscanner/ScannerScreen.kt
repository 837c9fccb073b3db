/*
 * Scanner navigation screens; each title holds a dotted key string.
 */
package com.prirero.android.modules.qrscanner

enum class ScannerScreen(internal val title: String) {
    Scan(title = "scanner_nav.scan_code"),
    QR(title = "scanner_nav.my_code");
}
