package o

/**
 * A service the locator builds (errorEventSerializer). Nothing in the program calls a member of it,
 * so it has none.
 */
interface getViewEventMapper

class serializeErrorEvent : getViewEventMapper
