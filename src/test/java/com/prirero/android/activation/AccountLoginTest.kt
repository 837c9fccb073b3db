/*
 * Exercises the account and password data models against StandInServer's shared server, with no
 * screen involved. Each call goes through await to a NetworkResult, and success casts that result
 * to Success and takes its data, so an Error there ends the test with a ClassCastException. The
 * server's store is read directly to pick up what it mailed, the PIN or the reset token, and to
 * see the invitations it holds. The first test walks through sign-up, PIN confirmation, a wrong
 * sign-in and recovery in order. The second checks that revoking an invitation succeeds only once.
 */
package com.prirero.android.activation

import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.data.EmailPinRequestData
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.activation.data.PasswordNetworkDataSource
import com.prirero.android.activation.StandInServer.await
import com.prirero.android.models.result.NetworkResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.json.JSONObject

@RunWith(RobolectricTestRunner::class)
class AccountLoginTest {
    private val server = StandInServer.server
    private val accounts = AccountDataModel(AccountNetworkDataSource())
    private val passwords = PasswordDataModel(PasswordNetworkDataSource())

    private fun <T> success(result: NetworkResult<T>): T = (result as NetworkResult.Success<T>).data

    @Test
    fun signUpConfirmSignInWrongPasswordAndRecover() {
        val email = "ada@example.org"
        // Before sign-up, the server reports the address as unknown.
        assertFalse(success(await(accounts.checkExists(email, "scheme", "brand"))).exists)

        // sign up: the server mails a PIN; a wrong PIN is refused with its message
        val pinToken = success(await(accounts.signUp(email, "secret1", "brand", "scheme"))).token
        // A code that cannot match, sent with the real PIN token, comes back as an Error whose
        // message is the server's text.
        val wrong = await(accounts.validateTokenInvitation(EmailPinRequestData("000000x", pinToken, emptyMap()), 0))
        assertEquals("Wrong code", (wrong as NetworkResult.Error).exception.message)
        // The store's mail collection holds a JSON mail for each address, and the PIN the server
        // generated is read from there.
        val pin = JSONObject(server.store.get("mail", email)).getString("pin")
        assertTrue(success(await(accounts.validateTokenInvitation(EmailPinRequestData(pin, pinToken, emptyMap()), 0))).token.isNotEmpty())

        // After the PIN is confirmed, the address counts as existing.
        assertTrue(success(await(accounts.checkExists(email, "scheme", "brand"))).exists)
        // A wrong password is still a Success at the network level; the refusal arrives in the
        // data's error field.
        assertEquals("Wrong password", success(await(accounts.signIn(email, "nope", "brand", "scheme"))).error)

        // recover: the reset mail's token sets a new password
        assertTrue(success(await(passwords.resetPassword(email, "scheme", "brand"))).token.isNotEmpty())
        // After the reset request, the address's mail entry carries resetPasswordToken.
        val resetToken = JSONObject(server.store.get("mail", email)).getString("resetPasswordToken")
        assertTrue(success(await(passwords.changePassword(resetToken, "secret2"))).ok)
        val signedIn = success(await(accounts.signIn(email, "secret2", "brand", "scheme")))
        // A good sign-in has no error, and its token is a key in the invitations collection.
        assertTrue(signedIn.error == null && server.store.get("invitations", signedIn.token) != null)
    }

    @Test
    fun removingAnInvitationRevokesItsTokenOnce() {
        val email = "grace@example.org"
        val pinToken = success(await(accounts.signUp(email, "secret1", "brand", "scheme"))).token
        val pin = JSONObject(server.store.get("mail", email)).getString("pin")
        val token = success(await(accounts.validateTokenInvitation(EmailPinRequestData(pin, pinToken, emptyMap()), 0))).token
        // The first revoke removes the token from invitations, so the second revoke of the same
        // token is an Error.
        assertTrue(await(accounts.revokeTokenInvitation(token)) is NetworkResult.Success)
        assertEquals(null, server.store.get("invitations", token))
        assertTrue(await(accounts.revokeTokenInvitation(token)) is NetworkResult.Error)
    }
}
