package o

import android.os.Bundle

/** A push whose typed content the app does not know: shown as a plain notification. */
internal class GenericNotificationTask(data: Bundle) : PlainNotificationTask(data)
