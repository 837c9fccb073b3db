/*
 * Package-private interface with a single navigate action that takes no arguments.
 */
package o;

interface Navigator {

  void navigate();
}
