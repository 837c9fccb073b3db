/*
 * Creates a reference definition for a label and exposes a list of reference entries.
 */
package o;

import java.util.List;

public interface ReferenceFactory {
    ReferenceDefinition createReference(String label);

    List<ReferenceEntry> getTimings();
}
