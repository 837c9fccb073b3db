/*
 * A single shared ActionState instance with no members of its own.
 */
package o

object ResourceCount : ActionState()
