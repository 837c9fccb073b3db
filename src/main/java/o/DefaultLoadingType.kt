/*
 * A single, memberless LoadingType object shared by every user.
 */
package o

object DefaultLoadingType : LoadingType()
