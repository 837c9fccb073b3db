/*
 * Defines one shared Variant instance that carries no extra state.
 */
package common

public object EmptyVariant : Variant()
