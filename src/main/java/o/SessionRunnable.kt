/*
 * Holds a resource, a key and a list of entries as a Runnable whose run does nothing. Its
 * companion draws a clickable row made of an optional 12 dp icon and an optional 12 sp text. A
 * click reports the item's id and AppScriptInfo. Each composer group and node opened in
 * SupplementaryRow is closed in reverse order before the restart scope is registered, so that the
 * row can later be redrawn on its own by calling SupplementaryRow again.
 */
package o

import com.prirero.android.models.AppScriptInfo

class SessionRunnable(
    @JvmField val resource: StopResource,
    @JvmField val key: String,
    @JvmField val entries: List<*>
) : Runnable {

    /**
     * The body is empty, so running this has no effect on the fields.
     */
    override fun run() {}

    companion object {
        /**
         * Draws a row presenting supplementary information: an optional icon followed by an optional text.
         *
         * @param onClick called whenever the row is clicked. The parameters are this supplementary's ID
         * and the AppScriptInfo it carries
         */
        @JvmStatic
        fun SupplementaryRow(
            supplementary: SupplementaryItem,
            onClick: (
                id: String,
                item: AppScriptInfo
            ) -> Unit,
            parentComposer: Composer,
            changed: Int
        ) {
            // This restart group stays open until endRestartGroup at the end of the method. Every
            // group opened after it must be closed first.
            val composer = parentComposer.startRestartGroup(1625921657)
            // Only queried; no trace event is recorded here
            Tracing.compositionTracer?.isTraceInProgress()

            ///////////////////////////////////////////////////////////////////////////
            // Click handling and row layout
            ///////////////////////////////////////////////////////////////////////////
            val verticalAlignment = Alignment.Companion.centerVertically()
            val modifier = Modifier.Companion
            // The row gets 16 dp of padding on the start and end sides and 12 dp at the bottom.
            // The top gets 0, because the mask leaves it at its default.
            val bottom = Dimensions.dp(12.0f)
            val start = Dimensions.dp(16.0f)
            val end = Dimensions.dp(16.0f)
            // Default masks: 2 leaves the top padding at its default, 7 leaves enabled, label and role at theirs
            val rowModifier = Clickables.clickable(
                Paddings.padding(modifier, start, 0.0f, end, bottom, 2),
                false,
                null,
                null,
                { onClick(supplementary.id, supplementary.appScriptInfo) },
                7
            )

            // This group is closed second to last, just before the restart group. The group opened
            // next is closed just before it.
            composer.startReplaceableGroup(693286680)
            val measurePolicy = Rows.measurePolicy(Arrangement.start(), verticalAlignment, composer, 48)
            composer.startReplaceableGroup(-1323940314)
            // Density, layout direction and view configuration are read from composition locals.
            // They are written onto the row's node further down.
            val density = composer.consume(CompositionLocals.localDensity())
            val layoutDirection = composer.consume(CompositionLocals.localLayoutDirection())
            val viewConfiguration = composer.consume(CompositionLocals.localViewConfiguration())
            val factory = UiNode.Companion.constructorFactory()
            val skippableUpdate = Layouts.materializerOf(rowModifier)
            // Node creation below needs an Applier. Any other applier fails here before a node is
            // started.
            if (composer.applier !is Applier) {
                throw IllegalStateException("Invalid applier")
            }
            composer.startReusableNode()
            // On first composition a node is built from the factory. On later passes the existing
            // node is reused.
            if (composer.inserting) {
                composer.createNode(factory)
            } else {
                composer.useNode()
            }
            composer.disableReusing()
            Updaters.set(composer, measurePolicy, UiNode.Companion.measurePolicySetter())
            Updaters.set(composer, density, UiNode.Companion.densitySetter())
            Updaters.set(composer, layoutDirection, UiNode.Companion.layoutDirectionSetter())
            Updaters.set(composer, viewConfiguration, UiNode.Companion.viewConfigurationSetter())
            composer.enableReusing()
            // This applies the padded, clickable modifier to the node just set up.
            skippableUpdate.invoke(NodeUpdater(composer), composer, 0)
            composer.startReplaceableGroup(2058660585)
            composer.startReplaceableGroup(-678309503)

            ///////////////////////////////////////////////////////////////////////////
            // Content
            ///////////////////////////////////////////////////////////////////////////
            val iconUrl = supplementary.iconUrl?.takeIf { it.isNotEmpty() }
            // The group is opened whether or not an icon follows, so the group structure stays the
            // same in both cases.
            composer.startReplaceableGroup(-802495341)
            if (iconUrl != null) {
                val url = ImageUrls.resolve(iconUrl, null, false, 6, null)
                composer.startReplaceableGroup(1998134191)
                // The painter is remembered inside its own group, so the same URL keeps its
                // painter across recompositions.
                val painter = Painters.rememberPainter(url, composer)
                composer.endReplaceableGroup()
                // The icon is drawn at 12 by 12 dp with a null content description.
                Images.image(
                    painter,
                    null,
                    Sizes.size(Modifier.Companion, Dimensions.dp(12.0f), Dimensions.dp(12.0f)),
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    432,
                    120
                )
            }
            composer.endReplaceableGroup()

            // The text is checked apart from the icon. With neither present, the row is still a
            // padded, clickable empty area.
            if (!supplementary.text.isNullOrEmpty()) {
                // The text sits 4 dp after the icon, in the default text color.
                Texts.text(
                    supplementary.text,
                    Paddings.padding(Modifier.Companion, Dimensions.dp(4.0f), 0.0f, 0.0f, 0.0f, 14),
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    TextAppearance(
                        TextColors.defaultColor(),
                        // 12 sp packed as a text unit
                        TextUnits.fromPacked(0x100000000L or (12.0f.toBits().toLong() and 0xffffffffL)),
                        null,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        null,
                        null,
                        null,
                        0L,
                        null,
                        262140
                    ),
                    composer,
                    48,
                    0,
                    32764
                )
            }
            // This closes the two groups opened after the node was set up, in reverse order.
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // This closes the node started by startReusableNode.
            composer.endNode()
            composer.endReplaceableGroup()
            composer.endReplaceableGroup()
            // When a scope is returned, it redraws the row with the same item and callback,
            // passing changed with bit 1 set.
            composer.endRestartGroup()?.updateScope { nextComposer: Composer, _: Int ->
                SupplementaryRow(supplementary, onClick, nextComposer, changed or 1)
            }
        }
    }
}
