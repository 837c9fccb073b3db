/*
 * Inserts an email account carrying the token and the application's branding name, then calls
 * callback once the insert returns.
 */
package o

import com.prirero.android.domain.db.dto.DBAccount

internal suspend fun CreateAccountLambda(email: String, token: String, controller: AccountSyncController, callback: () -> Unit) {
    val account: DBAccount = DBAccount(email, DBAccount.Type.Email, PrireRoApplication.getInstance().brandingName, token = token)

    controller.repository.insertAccount(account)

    callback()
}
