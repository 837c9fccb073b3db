package o

/**
 * A service the locator builds (mutableUserInfoProvider) on the backend API without redirects.
 * Nothing in the program calls a member of it, so it only keeps that API.
 */
class NoOpMutableUserInfoProvider(val api: UserInfoApi)
