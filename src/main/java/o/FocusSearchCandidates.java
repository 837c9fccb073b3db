/*
 * A CandidateSource that also exposes a set of FocusCandidate objects.
 */
package o;

import java.util.Set;

public interface FocusSearchCandidates extends CandidateSource {
  Set<FocusCandidate> getCandidates();
}
