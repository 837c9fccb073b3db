/*
 * A singleton ThemeColor that adds no members of its own.
 */
package o

object DefaultActiveColor : ThemeColor()
