package com.prirero.android.activation.data

/**
 * The PIN typed by the user, the temporary token of the e-mail that sent it, and the form sent before.
 */
data class EmailPinRequestData(
    val pinDigits: String,
    val temporaryPinToken: String,
    val formValues: Map<String, String>
)
