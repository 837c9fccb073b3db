package com.prirero.android.utils.analytics.events

import org.json.JSONObject

/** An analytics event with its own name and free-form properties, sent to Mixpanel as they are. */
class CustomEvent(eventName: String, val customProperties: JSONObject) : Event(eventName)
