/*
 * A MessageState that carries a string value, unlike the NoMessage object.
 */
package app

data class Message(val value: String) : MessageState()
