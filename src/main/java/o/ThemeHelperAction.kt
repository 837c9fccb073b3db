/*
 * Factory that returns ThemeHelper.getInstance() each time it is invoked.
 */
package o

import com.prirero.android.helpers.ThemeHelper

object ThemeHelperAction : Function0<Any?> {
    override operator fun invoke(): Any? {
        return ThemeHelper.getInstance()
    }
}
