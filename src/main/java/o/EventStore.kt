package o

/**
 * A service the locator builds (reservedProperties) on the data repository. Nothing in the program
 * calls a member of it, so it only keeps the repository.
 */
class EventStore(val repository: UserInfoDeserializer)
