package o

/**
 * A service the locator builds (safeExecutor). Nothing in the program calls a member of it, so it
 * has none.
 */
interface executeSafe

class runIfValid : executeSafe
