/*
 * Factory that returns DependencyFactory.createUplinkState() each time it is invoked.
 */
package o

object ConfigListenerAction : Function0<Any?> {
    override operator fun invoke(): Any? {
        return DependencyFactory.createUplinkState()
    }
}
