/*
 * Mutable holder for one lock record: an id, the appEIDPID key, a biometrics flag, an attempt
 * count and an optional code. Two records are equal only when all five fields match.
 */
package app

internal class DBEventLock {
    var id: Int = 0
    /**
     * lateinit: equals, hashCode and toString all read this property, so each throws
     * UninitializedPropertyAccessException until it has been set.
     */
    lateinit var appEIDPID: String
    var areBiometricsEnabled: Boolean = false
    var attempts: Int = 0
    var code: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is DBEventLock) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (appEIDPID != other.appEIDPID) {
            return false
        }
        if (areBiometricsEnabled != other.areBiometricsEnabled) {
            return false
        }
        if (attempts != other.attempts) {
            return false
        }
        if (code != other.code) {
            return false
        }
        return true
    }

    /**
     * Biometrics adds 1 or 0 and a null code adds 0. Fields are mutable, so changing one after use
     * as a hash key strands the entry.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + appEIDPID.hashCode()
        result = 31 * result + (if (areBiometricsEnabled) 1 else 0)
        result = 31 * result + attempts
        result = 31 * result + (code?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "DBEventLock(id=$id, appEIDPID=$appEIDPID, areBiometricsEnabled=$areBiometricsEnabled, attempts=$attempts, code=$code)"
    }
}
