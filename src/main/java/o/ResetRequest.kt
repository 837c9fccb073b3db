package o

import java.security.SecureRandom

/**
 * A pending app-lock reset: the account that asked for it and the code its e-mail carries. Kept in
 * the "resetAppCode" preference as "accountKey;resetCode".
 */
class ResetRequest(@JvmField val accountKey: String, @JvmField val resetCode: String) {

    /** A new request with a random code for the current account. */
    constructor() : this(PrireRoApplication.INSTANCE.getCurrentAccountKey(), newCode())

    override fun toString() = "$accountKey;$resetCode"

    companion object {
        private fun newCode(): String {
            val random = SecureRandom()
            return (1..6).joinToString("") { random.nextInt(10).toString() }
        }
    }
}
