/*
 * Empty abstract base whose protected constructor permits creation only through subclasses.
 */
package o;

public abstract class AbstractLoader {

    protected AbstractLoader() {}

}
