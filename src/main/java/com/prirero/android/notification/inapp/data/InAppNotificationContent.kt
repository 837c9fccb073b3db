package com.prirero.android.notification.inapp.data

import java.io.Serializable

/** What an in-app notification says: its title, its body and its action button's text. */
data class InAppNotificationContent(
    val title: String,
    val body: String,
    val actionText: String? = null,
) : Serializable

/** How an in-app notification looks (colours as the server gives them). */
data class InAppNotificationStyle(
    val dropShadow: Boolean?,
    val fontFamily: String,
    val textColor: String,
    val backgroundColor: String,
    val actionTextColor: String,
    val actionBackgroundColor: String,
) : Serializable
