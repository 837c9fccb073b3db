package com.prirero.android.utils.websockets.model

/** The app script to run when the live socket reconnects (registered by the signal function). */
class ReconnectedSignalEvent(val appScriptPath: String)
