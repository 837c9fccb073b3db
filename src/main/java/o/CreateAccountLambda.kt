package o

import com.prirero.android.domain.db.dto.DBAccount

internal suspend fun CreateAccountLambda(email: String, name: String, controller: AccountSyncController, callback: () -> Unit) {
    val account: DBAccount = DBAccount(email, DBAccount.Type.Email, AuthInputStream.instance.state().value(), null, null, null, null, null, name, 1016)

    controller.repository.saveAccount(account)

    callback()
}
