/*
 * Defines three shared easings: two CurveEasing instances and the identity easing.
 */
package o

val curvedEasing: Easing = CurveEasing(0.4f, 0.2f)

val flatStartEasing: Easing = CurveEasing(0f, 0.2f)

val identityEasing: Easing = IdentityEasing
