/*
 * Carries one file path, which may be null, as an event.
 */
package o

class FilePathEvent(@JvmField val filePath: String?) : Events.Event()
