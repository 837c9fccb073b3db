package common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope that outlives screens: requests started in it finish even when the caller is gone.
 */
object ApplicationScope {
    val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
}
