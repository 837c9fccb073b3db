/*
 * Package-private subclass of BaseSession that declares no members of its own.
 */
package o;

class TaskSession extends BaseSession {
}
