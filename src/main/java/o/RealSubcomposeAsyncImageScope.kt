/*
 * Bundles a painter with its description, alignment, scale, alpha and color filter, delegating
 * RepeatMode's members to parentScope.
 */
package o

internal data class RealSubcomposeAsyncImageScope(
    private val parentScope: RepeatMode,
    override val painter: Painter,
    override val contentDescription: String?,
    override val alignment: TextStyleProvider,
    override val contentScale: DrawerStateHolder,
    override val alpha: Float,
    override val colorFilter: ColorFilter?,
) : RepeatMode by parentScope, ImageScope
