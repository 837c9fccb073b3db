package com.prirero.android.models

import app.MustacheHelper
import java.io.Serializable

/**
 * A person who can join a conversation, as the participants' search answers them: their pid, and
 * the text that names them (the document's "token" template rendered with their fields, else their name).
 */
class Recipient(definition: Map<String, Any?>, templates: Map<String, Any?>?) : Serializable {
    val id: String = definition["id"].toString()
    val token: String = (templates?.get("token") as? String)?.let { MustacheHelper.render(it, definition) } ?: definition["name"]?.toString().orEmpty()

    override fun toString() = token
}
