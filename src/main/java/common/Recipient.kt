package common

import java.io.Serializable

/** Someone a new meeting invites: an event participant found by the search, or a guest's e-mail. */
sealed class Recipient : Serializable

/** An event participant, as the participant search answers it (id and name). */
data class ParticipantRecipient(val id: String, val displayName: String) : Recipient() {
    override fun toString(): String = displayName
}

/** A guest outside the event, invited by the e-mail address typed for it. */
data class TokenRecipient(val item: Token) : Recipient() {
    override fun toString(): String = item.getToken()

    data class Token(private val token: String) : Serializable {
        fun getToken(): String = token
    }
}
