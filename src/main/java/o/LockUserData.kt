package o

/**
 * The user's app-lock password and whether fingerprint unlock is on.
 */
data class LockUserData(var lockPassword: String, var useFingerprint: Boolean = false)
