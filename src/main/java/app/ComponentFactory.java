/*
 * Builds a Component from the given ComponentContext.
 */
package app;

public interface ComponentFactory {
    Component create(ComponentContext context);
}
