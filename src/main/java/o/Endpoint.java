/*
 * Base type for a tree of action nodes: each node reports its action type and holds a list of
 * child nodes.
 */
package o;

import com.pspdfkit.annotations.actions.ActionType;

import java.util.Collections;
import java.util.List;

public abstract class Endpoint {
    public final List<Endpoint> children;

    public Endpoint(List<Endpoint> list) {
        this.children = list;
    }

    /**
     * Leaf nodes get an immutable empty child list.
     */
    protected Endpoint() {
        this.children = Collections.emptyList();
    }

    public abstract ActionType getActionType();
}
