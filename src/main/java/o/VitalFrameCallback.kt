/*
 * Declares a marker interface with no members for classes to implement.
 */
package o

interface VitalFrameCallback
