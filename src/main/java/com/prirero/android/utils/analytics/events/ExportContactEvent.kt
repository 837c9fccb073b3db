package com.prirero.android.utils.analytics.events

/** A contact entry handed to the device's contact app (function nativeaddressbook). */
class ExportContactEvent : Event("export_contact_evt")
