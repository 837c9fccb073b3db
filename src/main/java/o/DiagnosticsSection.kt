/*
 * Groups diagnostics rows under one header as an immutable value.
 */
package o

data class DiagnosticsSection(
    val header: String,
    val rows: List<DiagnosticsItem>
)
