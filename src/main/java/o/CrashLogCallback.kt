package o

import com.prirero.android.domain.db.dto.DBAccount

/** Revoking an account's invitation token: the revoker, and the listener told how it ended. */
interface CrashLogCallback {
    interface Revoker {
        fun revoke(account: DBAccount, callback: Listener?)
    }

    interface Listener {
        fun onRevokeSuccess()

        fun onRevokeError(errorCode: Int?)
    }
}
