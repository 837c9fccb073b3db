/*
 * Abstract handler that maps an event name to a TreeVisitor and dispatches visitors to targets.
 */
package o;

public abstract class ViewEventHandler {
    public abstract TreeVisitor visit(String eventName);

    public abstract void dispatch(ViewEventTarget target, ViewEventVisitor visitor);
}
