/*
 * Stateless ViewAction singleton with no members of its own.
 */
package o

public object StopView : ViewAction() {
}
