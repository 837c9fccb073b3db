package com.prirero.android.models

import java.io.Serializable

/**
 * The login configuration the activation screens are built from: one page per way to activate
 * (its type, texts and form fields), the texts by key (i18n) and the landing page's footer links.
 * JSON keys are the snake_case of the field names (ObjectMapperFactory's naming).
 */
class ActivationInfo : Serializable {
    @JvmField var pages: List<ActivationType> = emptyList()
    @JvmField var i18n: Map<String, @JvmSuppressWildcards Any>? = null
    @JvmField var footer: Footers? = null
    /** A universal app activates in no public event; else, with publicApp, the code at publicAppUrl activates the brand's public event at once. */
    @JvmField var universalAppMode: Boolean = false
    @JvmField var publicApp: Boolean = false
    @JvmField var publicAppUrl: String? = null

    /** One page: a way to activate, by its type's id. */
    class ActivationType : Serializable {
        var type: String = ""
        var title: String? = null
        var text: String? = null
        var activationButtonTitle: String? = null
        var activationListTitle: String? = null
        var continueLabel: String? = null
        var emailPlaceholder: String? = null
        var emailDescription: String? = null
        var magicLinkTitle: String? = null
        var manualLogin: String? = null
        var noticesHtml: String? = null
        /** The e-mail page's field hint and description, and the texts of the page that asks for the e-mailed PIN. */
        var placeholder: String? = null
        var hint: String? = null
        var confirmationTitle: String? = null
        var confirmationText: String? = null
        var confirmationOpenEmailButton: String? = null
        var confirmationSecondaryText: String? = null
        var confirmationSecondaryButtonTitle: String? = null
        /** The title and message (keys) of the dialog that says the PIN e-mail was sent again. */
        var emailResendDialogTitle: String? = null
        var emailResendDialogMessage: String? = null
        /** The event login page: its password field's hint, its button's title, and the person field its e-mail fills. */
        var passwordPlaceholder: String? = null
        var loginButtonTitle: String? = null
        var paxField: String = ""
        /** Whether the account login asks for the brand's policies. */
        var requireLegalConsent: Boolean = false
        /** Whether the page shows no policies. */
        var hideLegals: Boolean? = null
        /** Where the page's form is sent (third-party and public login). */
        var endpoint: String? = null
        /** The page's form fields by key. */
        var form: Map<String, Field> = emptyMap()
        /** The account login's password page's texts (with the two above). */
        var forgottenPasswordLabel: String? = null
        var accountLoginWrongPassword: String? = null
    }

    /** A form field: its input type, texts, whether it may stay blank, and a select's values; fields show in their order. */
    class Field : Serializable, Comparable<Field> {
        var type: String? = null
        var label: String = ""
        var placeholder: String = ""
        var optional: Boolean = false
        var values: List<Value> = emptyList()
        var order: Int = 0

        override fun compareTo(other: Field): Int = order.compareTo(other.order)

        enum class FieldType(val id: String) {
            Text("text"), Email("email"), Password("password"), Number("number"), Phone("phone"), Select("select");

            companion object {
                /** An unknown or missing type is a text field. */
                @JvmStatic
                fun fromString(type: String?): FieldType = values().firstOrNull { it.id == type } ?: Text
            }
        }
    }

    /** A select field's choice: the identifier sent and the text shown. */
    class Value : Serializable {
        var identifier: String? = null
        var text: String? = null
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
