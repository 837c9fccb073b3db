package common

/** The style a dialog is shown in; the event lock's fingerprint dialog takes the default. */
enum class DialogStyle { DEFAULT }
