package o

/**
 * A service the locator builds (client). Nothing in the program calls a member of it, so it has
 * none.
 */
class getClient
