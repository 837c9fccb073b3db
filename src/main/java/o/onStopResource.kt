package o

/**
 * A service the locator builds (stopResource). Nothing in the program calls a member of it, so it
 * has none.
 */
interface getActionId

class onStopResource : getActionId
