/*
 * Wraps a list of event maps as {"events": list}, the shape that most of the navigation actions
 * return.
 */
@file:JvmName("NavigationActionKt")

package com.prirero.android.appscripts.custom.navigationaction

fun List<Map<String, Any>>.wrapAsMapOfEvents(): Map<String, List<Map<String, Any>>> = mapOf("events" to this)
