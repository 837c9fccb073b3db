/*
 * A singleton MessageState that carries no value, the counterpart of Message.
 */
package app

object NoMessage : MessageState() {

}
