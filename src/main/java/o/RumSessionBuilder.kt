/*
 * Monitor builder seeded with a fresh random UUID string per instance and an empty sequence.
 */
package o

import java.util.UUID
import kotlin.sequences.emptySequence

class RumSessionBuilder : RumMonitor.Builder(
    UUID.randomUUID().toString(),
    emptySequence()
)
