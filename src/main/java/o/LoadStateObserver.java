/*
 * Joins the LoadStateSource and LoadStateReceiver roles in one deprecated interface.
 */
package o;

@Deprecated
public interface LoadStateObserver extends LoadStateSource, LoadStateReceiver {}
