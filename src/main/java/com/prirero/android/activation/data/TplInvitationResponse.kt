package com.prirero.android.activation.data

import com.prirero.android.models.InvitationResponse

/** A third-party login's answer: the account it signed in and that account's invitations. */
class TplInvitationResponse : InvitationResponse() {
    var accountName: String = ""
}
