package o

/**
 * A service the locator builds (childScope). Nothing in the program calls a member of it, so it has
 * none.
 */
class getChildScope
