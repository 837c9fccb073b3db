/*
 * Composes the bottom sheet body of the check-in screen from the shared screen state. Each pass
 * reads the bottom sheet state and stops early when there is none. Otherwise it draws a toolbar,
 * then a padded column holding a status headline, an optional denial message, the attendee's
 * key/value rows and an optional action button. Text comes from TranslationHelper by key, and
 * colors come from SessionAttendanceColors. The toolbar and button actions receive the coroutine
 * scope and sheet controller, and the button action also receives onRegisterPax and the current
 * sheet state.
 */
package com.prirero.android.attendancescanner.ui.container

import androidx.compose.ui.unit.LayoutDirection

import com.prirero.android.attendancescanner.ui.CheckInButtonType
import com.prirero.android.attendancescanner.ui.CheckInStatus
import com.prirero.android.attendancescanner.ui.DeniedReason
import com.prirero.android.attendancescanner.ui.SessionCheckInUiState

import kotlin.Unit
import kotlin.jvm.functions.Function3

import kotlinx.coroutines.CoroutineScope

import o.DpValues
import o.SheetController
import o.ButtonStyles
import o.ComposableLambdas
import o.UiModifier
import o.ToolbarIcons
import o.IconPainters
import o.ButtonComposables
import o.ComposeApplier
import o.ValueHolder
import o.CompositionLocalProviders
import o.ThemeColors
import o.SizeModifiers
import o.UiComposer
import o.PaddingModifiers
import o.ColumnContentScope
import o.Arrangements
import o.ColorConverter
import o.ComposableFunctionHolder
import o.ComposeStateHolder
import o.CompositionLocalsRegistry
import o.TranslationHelper
import o.TextComposables
import o.UiStateHolder
import o.ColumnLayouts
import o.TextWeight
import o.ViewSettings
import o.SheetToolbar
import o.ContextHolder

/**
 * Provides the sheet drawer for the check in screen. If there's no sheet to be shown
 * (a.k.q the pax isn't valid), then it's just an empty view.
 */
internal class SessionCheckInSheetContent(
    private val trHelper: TranslationHelper,
    private val localColors: SessionAttendanceColors,
    private val screenState: UiStateHolder<SessionCheckInUiState>,
    private val scope: CoroutineScope,
    private val sheetState: SheetController,
    private val onRegisterPax: (String, CheckInButtonType) -> Unit,
) : Function3<ColumnContentScope, UiComposer, Int, Unit> {

    override fun invoke(
        columnScope: ColumnContentScope,
        composer: UiComposer,
        changed: Int,
    ) {
        // Nothing changed since the last composition: keep the previous content
        if (changed and 0x51 == 16 && composer.shouldSkip()) {
            // Returning right after skipToGroupEnd keeps any new groups from being opened in a
            // skipped pass.
            composer.skipToGroupEnd()
            return
        }

        // The early return comes before any group is opened, so the start and end calls below stay
        // balanced.
        val bottomState = `SessionCheckInFragment$onCreateView$1$1`.`invoke$lambda$0`(screenState).bottomSheetState
            ?: return

        val scanToConfirm =
            trHelper.translate("attendance_nav.attendee_profile")

        val primaryColor = ColorConverter.wrap(localColors.toolbar_0d7_KjU)
        val onPrimaryColor = ColorConverter.wrap(localColors.onToolbar_0d7_KjU)

        // A new action object is built on every pass and captures the scope and sheet controller
        // it acts on.
        val scanAgainAction = SessionCheckInFragmentOnCheckInAction(
            scope = scope,
            sheetState = sheetState,
        )
        SheetToolbar.render(
            scanToConfirm,
            primaryColor,
            onPrimaryColor,
            scanAgainAction,
            0.0f,
            IconPainters.painterFor(ToolbarIcons.defaultIcon()),
            null,
            composer, 0, 80,
        )

        // Column layout: measure policy, node creation and the node's locals
        val columnModifier = PaddingModifiers.paddingAll(
            SizeModifiers.fillMax(UiModifier.DEFAULT),
            DpValues.of(12.0f),
        )
        // Groups opened from here are closed in reverse order at the end of invoke, and the column
        // node sits between the second and third group.
        composer.startGroup(-483455358)
        // The column's measure policy is built from Arrangements.top() with the start alignment.
        val measurePolicy = ColumnLayouts.measurePolicy(Arrangements.top(), ThemeColors.Defaults.start(), composer)
        composer.startGroup(-1323940314)
        // Density, layout direction and view configuration are read from composition locals so the
        // node receives the values in effect at this point in the tree.
        val density = composer.readLocal(CompositionLocalsRegistry.density()) as ContextHolder
        val layoutDirection = composer.readLocal(CompositionLocalsRegistry.layoutDirection()) as LayoutDirection
        val viewConfiguration = composer.readLocal(CompositionLocalsRegistry.viewConfiguration()) as ViewSettings
        val nodeFactory = ComposeStateHolder.Setters.factory()
        val content = ComposableFunctionHolder.materializerOf(columnModifier)
        // Node creation needs this applier type, and any other applier fails immediately.
        if (composer.applier() !is ComposeApplier) {
            throw IllegalStateException("Invalid applier")
        }
        composer.startReusableNode()
        // On first composition a layout node is created from the factory; on later passes the
        // existing node is reused.
        if (composer.insertingNodes()) {
            composer.createNode(nodeFactory)
        } else {
            composer.useNode()
        }
        composer.disableReusing()
        CompositionLocalProviders.update(composer, measurePolicy, ComposeStateHolder.Setters.setMeasurePolicy())
        CompositionLocalProviders.update(composer, density, ComposeStateHolder.Setters.setDensity())
        CompositionLocalProviders.update(composer, layoutDirection, ComposeStateHolder.Setters.setLayoutDirection())
        CompositionLocalProviders.update(composer, viewConfiguration, ComposeStateHolder.Setters.setViewConfiguration())
        composer.enableReusing()
        // The materialized column modifier, full size with 12 dp padding, is applied once the node
        // exists.
        content.invoke(ValueHolder<ComposeStateHolder>(composer), composer, 0)
        composer.startGroup(2058660585)

        // First match wins, so a denial overrides every check-in status: a checked-in attendee
        // denied for capacity still shows the denied title. A status that matches no branch gives
        // an empty string.
        val status = when {
            bottomState.deniedReason != null -> trHelper.translate("attendance_nav.error.denied_title")
            bottomState.pax.checkInStatus == CheckInStatus.CheckedIn -> trHelper.translate("attendance_nav.checked_in")
            bottomState.pax.checkInStatus == CheckInStatus.NotCheckedIn -> trHelper.translate("attendance_nav.not_checked_in")
            bottomState.pax.checkInStatus == CheckInStatus.WalkIn -> trHelper.translate("attendance_nav.checked_in_walk_in")
            bottomState.pax.checkInStatus == CheckInStatus.NotRegistered -> trHelper.translate("attendance_nav.not_registered")
            else -> ""
        }
        val statusWeight = TextWeight.Presets.titleWeight()
        // Uses the same precedence as the text, but the fallback covers NotRegistered and any
        // other status with the same color a denial uses.
        val statusColor = when {
            bottomState.deniedReason != null -> localColors.notRegistered_0d7_KjU
            bottomState.pax.checkInStatus == CheckInStatus.CheckedIn ->
                localColors.checkedIn_0d7_KjU_2
            bottomState.pax.checkInStatus == CheckInStatus.NotCheckedIn ->
                localColors.notCheckedIn_0d7_KjU
            bottomState.pax.checkInStatus == CheckInStatus.WalkIn ->
                localColors.walkIn_0d7_KjU
            else -> localColors.notRegistered_0d7_KjU
        }
        // The last padding value is 16 dp normally and 0 when a denial message follows, because
        // that message carries its own 16 dp.
        TextComposables.text(
            status,
            PaddingModifiers.paddingSides(
                UiModifier.DEFAULT, 0.0f, 0.0f, 0.0f,
                DpValues.of(if (bottomState.deniedReason == null) 16.0f else 0.0f), 7,
            ),
            statusColor, 0L, null, statusWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 196608, 0, 131032,
        )

        // Conditional content gets its own group so the slot layout stays aligned whether the
        // message is emitted or not.
        composer.startGroup(-1124976639)
        if (bottomState.deniedReason != null) {
            // Each known DeniedReason has its own message key, and any other value throws
            // NoWhenBranchMatchedException.
            val deniedMessage = when (bottomState.deniedReason) {
                DeniedReason.CapacityReached -> trHelper.translate("attendance_nav.error.denied_capacity")
                DeniedReason.NotTargeted -> trHelper.translate("attendance_nav.error.denied_not_targeted")
                DeniedReason.NotRegistered -> trHelper.translate("attendance_nav.error.denied_not_registered")
                else -> throw NoWhenBranchMatchedException()
            }
            val deniedWeight = TextWeight.Presets.messageWeight()
            TextComposables.text(
                deniedMessage,
                PaddingModifiers.paddingSides(UiModifier.DEFAULT, 0.0f, 0.0f, 0.0f, DpValues.of(16.0f), 7),
                localColors.notRegistered_0d7_KjU, 0L, null, deniedWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
                null, null, composer, 196656, 0, 131032,
            )
        }
        composer.endGroup()

        composer.startGroup(-1124975781)
        // Each display entry emits its key in title weight, then its value with 16 dp spacing; an
        // empty list emits nothing inside this group.
        bottomState.pax.displayData.forEach { data ->
            val keyWeight = TextWeight.Presets.titleWeight()
            TextComposables.text(
                data.keyName, null, localColors.primaryText_0d7_KjU_2, 0L, null, keyWeight, null, 0L, null, null,
                0L, 0, false, 0, 0, null, null, composer, 196608, 0, 131034,
            )
            TextComposables.text(
                data.value,
                PaddingModifiers.paddingSides(UiModifier.DEFAULT, 0.0f, 0.0f, 0.0f, DpValues.of(16.0f), 7),
                localColors.primaryText_0d7_KjU_2, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                null, composer, 48, 0, 131064,
            )
        }
        composer.endGroup()

        val initialValues = bottomState.buttonType
        composer.startGroup(-1085350401)
        // The button appears only when a button type is set. It is disabled while loading is true,
        // and its label is composed by SessionCheckInButtonContent for that type.
        initialValues?.let { type ->
            val eventPrimaryColor = localColors.eventPrimary_0d7_KjU
            val onEventPrimaryColor = localColors.onEventPrimary_0d7_KjU

            // Button colors come from the event primary pair, and the other two color arguments
            // are passed as 0.
            val buttonColors = ButtonStyles.colors(
                eventPrimaryColor,
                onEventPrimaryColor,
                0L, 0L,
                composer, 0, 12,
            )

            ButtonComposables.button(
                SessionCheckInFragmentOnSheetAction(
                    onRegisterPax,
                    bottomState,
                    scope,
                    sheetState
                ),
                null,
                !bottomState.loading,
                null, null, null, null,
                buttonColors,
                null,
                ComposableLambdas.wrapLambda(
                    composer, -7041872, SessionCheckInButtonContent(type, trHelper, localColors)
                ),
                composer,
                805306368,
                378
            )
        }
        composer.endGroup()
        // Closes in reverse order of opening: group 2058660585, then the column node, then group
        // -1323940314, then group -483455358.
        composer.endGroup()
        composer.endNode()
        composer.endGroup()
        composer.endGroup()
    }
}
