/*
 * Builds a full-width, clickable banner row that shows whether the device is online and whether a
 * sync is running, using a composer-driven UI, and also provides a Runnable that passes an event's
 * target view to coilInstance. OfflineBanner reads connection and sync status from ConnectivityHub
 * as collected states and derives an online flag from them. That flag picks the background colour,
 * the header text key, the click action and whether a refresh icon appears. The icon's rotation
 * target depends on whether the sync status is Syncing. Every group and node the function opens is
 * closed in reverse order before it registers itself to run again with a nonzero flag.
 */
package o

import android.view.View
import androidx.compose.ui.unit.LayoutDirection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The target is cast to View, so a target of any other type throws a ClassCastException before
 * handleView is reached.
 */
class RumEventMapper(private val event: EventHolder) : Runnable {
    override fun run() {
        coilInstance.handleView(event.target as View)
    }

    /**
     * Holds an EventDrops.Entry and has an empty run. The suppression covers the unchecked casts
     * of the remembered lambda and the launch block inside OfflineBanner.
     */
    @Suppress("UNCHECKED_CAST")
    class Companion(
        @JvmField val entry: EventDrops.Entry
    ) : Runnable {

        override fun run() {}

        companion object {
            @JvmStatic
            fun OfflineBanner(parent: UiComposer, i: Int) {
                val runtimeFrom = parent.startRestartGroup(543968529)
                // A zero i lets the composer skip the whole body when it reports skipping. The
                // restart path below always passes i or 1, so a call made with 0 is re-run with 1
                // and never takes the skip branch.
                if (i == 0 && runtimeFrom.isSkipping()) {
                    runtimeFrom.skipToGroupEnd()
                } else {
                    val tracer = TraceSettings.tracer
                    if (tracer != null && tracer.isTracing()) {
                        // no trace output in this build
                    }
                    val offlineState = ConnectivityHub.state()
                    val findBestObject = ComposeHelpers.collectAsState(
                        offlineState.connection(), ConnectionStatus.Initial, null, runtimeFrom, 56, 2
                    )
                    // The online lambda is cached in the composer. It is rebuilt only when
                    // changed(findBestObject) reports a change or nothing has been remembered yet
                    // (the empty marker); otherwise the earlier lambda is reused.
                    runtimeFrom.startReplaceableGroup(1157296644)
                    val equals = runtimeFrom.changed(findBestObject)
                    var value = runtimeFrom.rememberedValue()
                    if (equals || value === UiComposer.Marker.empty()) {
                        // true while the collected connection status is online
                        value = {
                            findBestObject.current() == ConnectionStatus.Online
                        }
                        runtimeFrom.updateRememberedValue(value)
                    }
                    runtimeFrom.endReplaceableGroup()
                    // DerivedStates wraps the lambda, and every branch below reads
                    // isOnline.current() rather than the raw connection state.
                    val isOnline = DerivedStates.of(value as () -> Boolean)
                    val syncStatus = ComposeHelpers.collectAsState(
                        offlineState.sync(), SyncStatus.Initial, null, runtimeFrom, 56, 2
                    )

                    val infiniteTransition = Arrangements.rowArrangement()
                    val alignment = Alignments.Companion.rowAlignment()
                    // The first colour constant is used while online and the second while offline.
                    // Clicking while online launches BannerController.StateUpdate with true on the
                    // controller's own scope; clicking while offline only calls refresh on
                    // offlineState.
                    val modifier = Clicks.clickable(
                        Sizes.fillWidth(
                            Backgrounds.background(
                                Sizes.height(
                                    UiModifier.base,
                                    Dimens.dp(28.0f)
                                ),
                                // ARGB value moved into the upper 32 bits of the colour
                                Colors.fromBits(((if (isOnline.current()) 4281193064L else 4283124814L).toULong() and 0xffffffffUL) shl 32),
                                Shapes.rectangle()
                            )
                        ), false, null, null,
                        {
                            if (isOnline.current()) {

                                val datadogSite = ConnectivityHub.controller()
                                val job = datadogSite.scope
                                job.launch(block = BannerController.StateUpdate(datadogSite, true, null) as suspend CoroutineScope.() -> Unit)
                            } else {
                                offlineState.refresh()
                            }
                            Unit
                        }, 7
                    )
                    runtimeFrom.startReplaceableGroup(693286680)
                    // The row measure policy is built from the arrangement held in
                    // infiniteTransition, which must be an Arrangements.Horizontal or the cast
                    // throws.
                    val policy = RowLayouts.measurePolicy(
                        (infiniteTransition as Arrangements.Horizontal),
                        alignment, runtimeFrom, 54
                    )

                    runtimeFrom.startReplaceableGroup(-1323940314)
                    // Density, layout direction and view settings are read from the composer's
                    // locals and written onto the node below.
                    val density = runtimeFrom.consume(Locals.density()) as ScreenDensity
                    val direction = runtimeFrom.consume(Locals.layoutDirection()) as LayoutDirection
                    val viewSettings = runtimeFrom.consume(Locals.viewSettings()) as ViewSettings
                    val recompose4 = UiNode.Companion.factory()

                    val materialize = Materializers.of(modifier)
                    // The node can only be built with a NodeApplier; any other applier stops
                    // composition with an IllegalStateException.
                    if (runtimeFrom.applier() !is NodeApplier) {
                        throw IllegalStateException("Invalid applier")
                    }
                    runtimeFrom.startReusableNode()
                    // A new node is created while inserting, and on later passes the existing node
                    // is reused. In both cases the four setters then write the policy, density,
                    // direction and settings onto it, with reusing disabled around them.
                    if (runtimeFrom.isInserting()) {
                        runtimeFrom.createNode(recompose4)
                    } else {
                        runtimeFrom.useNode()
                    }
                    runtimeFrom.disableReusing()
                    NodeUpdater.set(
                        runtimeFrom, policy, UiNode.Companion.policySetter()
                    )
                    NodeUpdater.set(
                        runtimeFrom, density, UiNode.Companion.densitySetter()
                    )
                    NodeUpdater.set(
                        runtimeFrom,
                        direction,
                        UiNode.Companion.directionSetter()
                    )
                    NodeUpdater.set(
                        runtimeFrom, viewSettings, UiNode.Companion.viewSettingsSetter()
                    )
                    runtimeFrom.enableReusing()

                    // The materialized modifier is applied only after the node exists and its
                    // properties are set.
                    materialize.invoke(UpdateScope(runtimeFrom), runtimeFrom, 0)

                    runtimeFrom.startReplaceableGroup(2058660585)

                    runtimeFrom.startReplaceableGroup(-678309503)

                    val vector = RowContent.instance
                    // The header key follows isOnline, so the text switches between the online and
                    // offline strings whenever the body runs again.
                    val datadogSite2 = (runtimeFrom.consume(
                        LocalizerKeys.current()
                    ) as Localizer).localize(
                        if (isOnline.current()) {
                            "offline.header.online"
                        } else {
                            "offline.header.offline"
                        }
                    )
                    val fontWeight = FontWeights.headerWeight()
                    val textColor = Colors.contentColor()
                    // 14sp: unit flag in the upper bits, float bits in the lower 32
                    val fontSize = TextUnits.of(0x100000000L or (0xffffffffL and 14.0f.toBits().toLong()))
                    val paddingStart = Dimens.dp(0.0f)
                    val paddingTop = Dimens.dp(4.0f)
                    val paddingBottom = Dimens.dp(4.0f)
                    val paddingEnd = Dimens.dp(16.0f)

                    Texts.text(
                        datadogSite2,
                        Paddings.padding(
                            UiModifier.base,
                            paddingStart,
                            paddingTop,
                            paddingEnd,
                            paddingBottom
                        ),
                        textColor, fontSize, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, null, null,
                        runtimeFrom, 200064, 0, 65488
                    )

                    val transition = InfiniteAnimations.remember(runtimeFrom)
                    // The animation target is 360 only while the sync status is Syncing and 0
                    // otherwise. It is driven by a 1000-length linear tween that repeats forever.
                    val targetValue = if (syncStatus.current() is SyncStatus.Syncing) 360.0f else 0.0f
                    val animationSpec = ComposeHelpers.repeatForever(
                        ComposeHelpers.tween(1000, 0, Easings.linear(), 2) as DurationSpec,
                        null, 0L, 6
                    )
                    val rotate = InfiniteAnimations.animateFloat(transition, targetValue, animationSpec, runtimeFrom)
                    // The refresh icon is drawn only when offline and is rotated by the
                    // animation's current value. While online, the row holds only the text.
                    if (isOnline.current().not()) {
                        val painter = ComposeHelpers.painter(
                            com.prirero.reraa17.R.drawable.ic_offline_refresh,
                            runtimeFrom
                        )
                        val tint = Colors.contentColor()
                        IconViews.icon(
                            painter,
                            null,
                            ComposeHelpers.rotate(
                                UiModifier.base,
                                rotate.current()
                            ),
                            tint,
                            runtimeFrom,
                            3128,
                            0
                        )
                    }
                    // These ends close the groups and the node opened above in exactly reverse
                    // order: -678309503, 2058660585, the node, -1323940314, then 693286680. Adding
                    // or removing a start without its matching end unbalances the composer.
                    runtimeFrom.endReplaceableGroup()
                    runtimeFrom.endReplaceableGroup()
                    runtimeFrom.endNode()
                    runtimeFrom.endReplaceableGroup()
                    runtimeFrom.endReplaceableGroup()
                }
                // When the composer returns a restart scope, the scope re-runs OfflineBanner with
                // the composer it is given and i or 1.
                runtimeFrom.endRestartGroup()?.updateScope { composer, _ ->
                    OfflineBanner(composer as UiComposer, i or 1)
                    Unit
                }
            }
        }
    }
}
