package o

/**
 * A service the locator builds (bundleWithTraces) on the data repository. Nothing in the program
 * calls a member of it, so it only keeps the repository.
 */
class getBundleWithTraces(val repository: UserInfoDeserializer)
