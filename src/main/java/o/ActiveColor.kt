/*
 * Declares an empty sealed base class that is usable only as a supertype and never instantiated
 * directly.
 */
package o

sealed class ActiveColor
