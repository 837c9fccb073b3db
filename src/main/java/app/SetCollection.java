/*
 * Collection that also exposes its elements as a Set.
 */
package app;

import java.util.Collection;
import java.util.Set;

public interface SetCollection<E> extends Collection<E> {

    Set<E> distinctElements();
}
