package o

/**
 * A service the locator builds (callerStackElement). Nothing in the program calls a member of it,
 * so it has none.
 */
class getCallerStackElement
