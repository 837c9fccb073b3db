/*
 * Resolves one annotation id, held as part of a chained call, into at most one annotation
 * reference through the request context's annotation provider.
 */
package o;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public abstract class AnnotationLookup extends ChainedCall {
    private final int annotationId;

    public AnnotationLookup(int annotationId, List<ChainedCall> nextCalls) {
        super(nextCalls);
        this.annotationId = annotationId;
    }

    public final int getAnnotationId() {
        return this.annotationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AnnotationLookup)) {
            return false;
        }
        // Only the id is compared, so two lookups with the same id but different next calls are
        // equal; hashCode follows the same rule.
        return this.annotationId == ((AnnotationLookup) o).annotationId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.annotationId);
    }

    public final Maybe<AnnotationRef> fetchAnnotation(RequestContext context) {
        // The id goes in as a one-element list, the returned list is flattened into items and the
        // first is taken, so an empty list ends without a value.
        return context.getAnnotationProvider().getAnnotationsAsync(Collections.singletonList(Integer.valueOf(this.annotationId))).flatMapIterable(list -> list).firstElement();
    }
}
