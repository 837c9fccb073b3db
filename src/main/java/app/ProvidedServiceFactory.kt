/*
 * Provides a ProvidedService by creating a ProvidedServiceImpl, and the nested Holder exposes one
 * shared factory as a static field.
 */
package app

import android.graphics.Rect

class ProvidedServiceFactory : DependencyProviders.ValueProvider<ProvidedService> {
    class Holder(val target: LayoutTarget, val rect: Rect) {
        companion object {

            @JvmField
            val INSTANCE: ProvidedServiceFactory = ProvidedServiceFactory()
        }
    }

    override fun get() : ProvidedService {
        return ProvidedServiceImpl() as ProvidedService
    }
}
