package com.prirero.android.models

import java.io.Serializable

/**
 * The login configuration the activation screens are built from: one page per way to activate
 * (its type, texts and form fields), the texts by key (i18n) and the landing page's footer links.
 * JSON keys are the snake_case of the field names (ObjectMapperFactory's naming).
 */
class ActivationInfo : Serializable {
    @JvmField var pages: List<ActivationType> = emptyList()
    @JvmField var i18n: Map<String, Any>? = null
    @JvmField var footer: Footers? = null

    /** One page: a way to activate, by its type's id. */
    class ActivationType : Serializable {
        var type: String = ""
        var title: String? = null
        var text: String? = null
        var activationButtonTitle: String? = null
        var activationListTitle: String? = null
    }

    /** The ways to activate; a page's type is one of these ids. */
    enum class Type(val id: String) {
        AccountLogin("account_login"), PublicLogin("public_login"), Standard("standard"),
        ThirdPartyLogin("third_party_login"), Sso("sso"), StandardPlus("standard_plus")
    }

    /** The landing page's three footer links. */
    class Footers : Serializable {
        var left: Footer? = null
        var center: Footer? = null
        var right: Footer? = null
    }

    /** A footer link: an e-mail to write (email, subject, body) or an address to open (url). */
    class Footer : Serializable {
        var label: String? = null
        var email: String? = null
        var subject: String? = null
        var body: String? = null
        var url: String? = null
    }

}
