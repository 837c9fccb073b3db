/*
 * Reports whether the given activity is currently shown in multi-window mode.
 */
package o

import android.app.Activity

object MultiWindowState {

	fun isInMultiWindowMode(activity: Activity): Boolean = activity.isInMultiWindowMode
}
