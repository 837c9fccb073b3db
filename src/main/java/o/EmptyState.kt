/*
 * One shared BaseState instance that holds no data of its own.
 */
package o

object EmptyState : BaseState()
