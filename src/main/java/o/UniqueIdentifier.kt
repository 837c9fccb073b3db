/*
 * Subclasses can only use the no-argument constructor, which hands a random UUID string to the
 * private one.
 */
package o

import java.util.UUID

public abstract class UniqueIdentifier private constructor(id: String) {
    public constructor() : this(UUID.randomUUID().toString())
}
