/*
 * Combines getAction and getFirstContentfulPaint into one generic type, adding no members.
 */
package o;

public interface ActionChildProperties$Action$Companion<T> extends getAction<T>, getFirstContentfulPaint {
}
