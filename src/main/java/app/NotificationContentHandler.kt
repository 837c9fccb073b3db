/*
 * Base class for notification handlers that carry typed notification content, exposed to Java as a
 * plain field.
 */
package app

import com.prirero.android.services.gcm.content.NotificationContent

abstract class NotificationContentHandler<D : NotificationContent.NotificationData> protected constructor(@JvmField val content: NotificationContent<D>) : NotificationHandler()
