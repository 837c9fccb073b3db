package o

import kotlinx.coroutines.CoroutineScope

/**
 * A service the locator builds (osVersionScope) on the app scope. Nothing in the program calls a
 * member of it, so it only keeps the scope.
 */
class OsVersionScope(val scope: CoroutineScope)
