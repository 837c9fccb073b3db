/*
 * Draws the result entry for items[index] into the given composer: a column holding a divider,
 * then a clickable row with one weighted text per displayData value and a status text at the end.
 * The invoke first folds the scope and index checks into dirty and may skip all drawing. Otherwise
 * the column and the row are each opened with the same sequence of composer calls and filled, and
 * both are closed in reverse order at the end. The colors, weights, textSize, density and trHelper
 * fields are read on every drawn call, and the row's click hands the person to onPaxClicked.
 */
package com.prirero.android.attendancescanner.ui

import com.prirero.android.attendancescanner.ui.container.SessionAttendanceColors

import o.BaseAudioDeviceBluetoothState
import o.OutlinedTextFieldKtOutlinedTextFieldLayout2
import o.RowAgendaFilterCategoryListBinding
import o.ULong
import o.appendMonthOfYear
import o.b8
import o.bf
import o.d6
import o.ee
import o.enableAutomaticLinkExtraction
import o.enterFormEditingMode
import o.getAvailableLocales
import o.getOriginal
import o.getShortValue
import o.hoursIn
import o.li
import o.o1
import o.or
import o.promisesBody
import o.r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk
import o.r8lambdaxcqRtqatafHDts0kwSCvKzZoURs
import o.setQueryHint
import o.uc
import o.valueOf
import o.xa
import o.y1
import o.y6
import o.y8

/**
 * Content of one entry of the search result list: a divider above a clickable row that shows
 * the person's display data followed by the translated check-in status.
 */
class SearchListItemContent(
    private val items: List<ListPerson>,
    private val colors: SessionAttendanceColors,
    private val onPaxClicked: (ListPerson) -> Unit,
    private val trHelper: promisesBody,
    private val density: y8,
    private val weights: List<Int>,
    private val textSize: Long,
) : (enableAutomaticLinkExtraction, Int, getAvailableLocales, Int) -> Unit {

    /**
     * Requires index to be a valid position in items, and weights to hold at least one entry per
     * displayData value of that person; otherwise the list lookups throw
     * IndexOutOfBoundsException.
     */
    override fun invoke(
        scope: enableAutomaticLinkExtraction,
        index: Int,
        composer: getAvailableLocales,
        changed: Int
    ) {
        var dirty = changed
        // When the caller left bits 0xe of changed at zero, they are filled with 4 if
        // composer.ProtoBufTypeBuilder(scope) returns true and with 2 otherwise; index gets the
        // same treatment below, with 32 or 16 in bits 0x70.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composer.ProtoBufTypeBuilder(scope)) 4 else 2)
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.ProtoBufTypeBuilder(index)) 32 else 16)
        }
        // Drawing is skipped only when the masked flags equal 146 and
        // composer.ClassifierNamePolicySHORT() is true; for example, changed = 128 with both
        // checks false gives dirty = 128 or 2 or 16 = 146, while changed = 0 gives 18 and always
        // draws.
        if ((dirty and 0x2db) == 146 && composer.ClassifierNamePolicySHORT()) {
            composer.isDecided()
            return
        }
        // The person is read before any column is opened, so a bad index throws before layout
        // starts.
        val person = items[index]

        // Outer column
        composer.findIgnoreUnknownProperties(-483455358)
        val columnArrangement = hoursIn.toViewConnectivity()
        val columnMeasurePolicy = setQueryHint.findIgnoreUnknownProperties(
            columnArrangement,
            ee.findIgnoreUnknownProperties.updateHead(),
            composer
        )
        // Density, layout direction and view configuration are read from the composer here and
        // handed back to it by the d6.ProtoBufTypeBuilder calls after the factory step; the row
        // repeats this pattern.
        composer.findIgnoreUnknownProperties(-1323940314)
        val columnDensity = composer.findIgnoreUnknownProperties(or.native_onBookmarkMouseUpEvent())
        val columnLayoutDirection = composer.findIgnoreUnknownProperties(or.setIconSize())
        val columnViewConfiguration = composer.findIgnoreUnknownProperties(or.accessconstructMessage())
        val columnFactory = o1.ProtoBufTypeBuilder.findIgnoreUnknownProperties()
        val columnMaterializer = li.effectTypeIsVoIP(ULong.findIgnoreUnknownProperties_4)
        // The column and the row each throw IllegalStateException before MetadataSource is called
        // unless composer.accessconstructMessage() returns a b8 instance.
        if (composer.accessconstructMessage() !is b8) {
            throw IllegalStateException("Invalid applier")
        }
        composer.MetadataSource()
        // composer.readMillis() decides between passing columnFactory to composer.effectTypeIsVoIP
        // and calling composer.A(); the row makes the same choice with rowFactory.
        if (composer.readMillis()) {
            composer.effectTypeIsVoIP(columnFactory)
        } else {
            composer.A()
        }
        composer.ProtoBufTypeBuilder()
        // The four values go in a fixed order (measure policy, density, layout direction, view
        // configuration), each with its own o1.ProtoBufTypeBuilder member.
        d6.ProtoBufTypeBuilder(composer, columnMeasurePolicy, o1.ProtoBufTypeBuilder.effectTypeIsVoIP())
        d6.ProtoBufTypeBuilder(composer, columnDensity, o1.ProtoBufTypeBuilder.native_onBookmarkMouseUpEvent())
        d6.ProtoBufTypeBuilder(composer, columnLayoutDirection, o1.ProtoBufTypeBuilder.BuiltInFictitiousFunctionClassFactory())
        d6.ProtoBufTypeBuilder(composer, columnViewConfiguration, o1.ProtoBufTypeBuilder.removeAppearanceStreamGenerator())
        composer.findIgnoreUnknownProperties()
        // The materializer built from ULong.findIgnoreUnknownProperties_4 runs after the four d6
        // calls and before the divider.
        columnMaterializer.invoke(bf<o1>(composer), composer, 0)
        composer.findIgnoreUnknownProperties(2058660585)

        // Divider above the entry
        val dividerColor = colors.dividerColor.value.toLong()
        val dividerModifier = enterFormEditingMode.ProtoBufTypeBuilder(
            ULong.findIgnoreUnknownProperties_4,
            BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(1.0f)
        )
        // The divider color is read from colors.dividerColor on every drawn call, so a changed
        // color shows the next time this entry is drawn.
        OutlinedTextFieldKtOutlinedTextFieldLayout2.effectTypeIsVoIP(dividerModifier, dividerColor, 0.0f, 0.0f, composer, 6, 12)

        // Clickable row with the person's data
        val rowModifier = r8lambdaxcqRtqatafHDts0kwSCvKzZoURs.findIgnoreUnknownProperties(
            ULong.findIgnoreUnknownProperties_4,
            false,
            { onPaxClicked(person) },
            7
        )
        // The row opened here uses rowModifier, whose click lambda captures this person, so
        // onPaxClicked receives the entry at index rather than one looked up later.
        composer.findIgnoreUnknownProperties(693286680)
        val rowArrangement = hoursIn.native_onBookmarkMouseUpEvent()
        val rowMeasurePolicy = RowAgendaFilterCategoryListBinding.BuiltInFictitiousFunctionClassFactory(
            rowArrangement,
            ee.findIgnoreUnknownProperties.accessconstructMessage(),
            composer
        )
        composer.findIgnoreUnknownProperties(-1323940314)
        val rowDensity = composer.findIgnoreUnknownProperties(or.native_onBookmarkMouseUpEvent())
        val rowLayoutDirection = composer.findIgnoreUnknownProperties(or.setIconSize())
        val rowViewConfiguration = composer.findIgnoreUnknownProperties(or.accessconstructMessage())
        val rowFactory = o1.ProtoBufTypeBuilder.findIgnoreUnknownProperties()
        // Unlike the column's, the row's materializer is built from rowModifier, so the click
        // handling belongs to the row itself.
        val rowMaterializer = li.effectTypeIsVoIP(rowModifier)
        if (composer.accessconstructMessage() !is b8) {
            throw IllegalStateException("Invalid applier")
        }
        composer.MetadataSource()
        if (composer.readMillis()) {
            composer.effectTypeIsVoIP(rowFactory)
        } else {
            composer.A()
        }
        composer.ProtoBufTypeBuilder()
        d6.ProtoBufTypeBuilder(composer, rowMeasurePolicy, o1.ProtoBufTypeBuilder.effectTypeIsVoIP())
        d6.ProtoBufTypeBuilder(composer, rowDensity, o1.ProtoBufTypeBuilder.native_onBookmarkMouseUpEvent())
        d6.ProtoBufTypeBuilder(composer, rowLayoutDirection, o1.ProtoBufTypeBuilder.BuiltInFictitiousFunctionClassFactory())
        d6.ProtoBufTypeBuilder(composer, rowViewConfiguration, o1.ProtoBufTypeBuilder.removeAppearanceStreamGenerator())
        composer.findIgnoreUnknownProperties()
        rowMaterializer.invoke(bf<o1>(composer), composer, 0)
        composer.findIgnoreUnknownProperties(2058660585)
        // The cast throws ClassCastException if appendMonthOfYear.INSTANCE is not a getShortValue;
        // rowScope is then shared by every weighted text.
        val rowScope = appendMonthOfYear.INSTANCE as getShortValue

        // One weighted text per display data value
        composer.findIgnoreUnknownProperties(-2029428836)
        // An empty displayData list emits no texts and leaves only the status in the row.
        person.displayData.forEachIndexed { paramIndex, param ->
            val text = param.value
            // Each text gets weights[paramIndex] as its weight argument, so with weights [2, 1]
            // the first value gets 2 and the second gets 1.
            val paramModifier = getShortValue.BuiltInFictitiousFunctionClassFactory(
                rowScope,
                getOriginal.ProtoBufTypeBuilder(
                    ULong.findIgnoreUnknownProperties_4,
                    BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(0.0f),
                    BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(20.0f)
                ),
                weights[paramIndex]
            )
            // The long keeps the raw float bits of 14.0f in its low 32 bits and sets bit 32 above
            // them; the status text builds the same value.
            val fontSize = xa.ProtoBufTypeBuilder(
                (0xffffffffL and java.lang.Float.floatToIntBits(14.0f).toLong()) or 0x100000000L
            )
            val overflow = y6.ProtoBufTypeBuilder.native_onBookmarkMouseUpEvent()
            val fontWeight = uc.ProtoBufTypeBuilder.BuiltInFictitiousFunctionClassFactory()
            // The text color comes from colors.primaryText; otherwise this call differs from the
            // status call only in text, modifier, the null in place of the y1 alignment, and the
            // last integer argument.
            r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk.effectTypeIsVoIP(
                text, paramModifier, colors.primaryText.value.toLong(), fontSize, null, fontWeight, null, 0L, null,
                null, 0L, overflow, false, 1, 0, null, null, composer, 199680, 3120, 120784
            )
        }
        // Closes the keyed call opened just before the loop.
        composer.removeAppearanceStreamGenerator()

        // Check-in status, sized from the given text size
        val textAlign = y1.ProtoBufTypeBuilder.effectTypeIsVoIP()
        // The status label is looked up through trHelper by the status title instead of being
        // shown directly.
        val statusText = trHelper.native_onBookmarkMouseUpEvent(person.checkInStatus.title)
        // Unlike the weighted texts, the status cell's modifier uses a value computed by density
        // from textSize, so changing textSize affects only this cell.
        val statusModifier = enterFormEditingMode.toViewConnectivity(
            getOriginal.ProtoBufTypeBuilder(
                ULong.findIgnoreUnknownProperties_4,
                BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(0.0f),
                BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(20.0f)
            ),
            BaseAudioDeviceBluetoothState.effectTypeIsVoIP(
                density.effectTypeIsVoIP(valueOf.findIgnoreUnknownProperties(textSize))
            ).BuiltInFictitiousFunctionClassFactory
        )
        val fontSize = xa.ProtoBufTypeBuilder(
            (0xffffffffL and java.lang.Float.floatToIntBits(14.0f).toLong()) or 0x100000000L
        )
        val overflow = y6.ProtoBufTypeBuilder.native_onBookmarkMouseUpEvent()
        val fontWeight = uc.ProtoBufTypeBuilder.BuiltInFictitiousFunctionClassFactory()
        // NotRegistered and NotTargeted share colors.notRegistered, while the other three statuses
        // each have their own color.
        val statusColor = when (person.checkInStatus) {
            CheckInStatus.CheckedIn -> colors.checkedIn
            CheckInStatus.NotCheckedIn -> colors.notCheckedIn
            CheckInStatus.WalkIn -> colors.walkIn
            CheckInStatus.NotRegistered -> colors.notRegistered
            CheckInStatus.NotTargeted -> colors.notRegistered
        }
        // Passes statusColor and the y1 value built from textAlign, which the display texts leave
        // null.
        r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk.effectTypeIsVoIP(
            statusText, statusModifier, statusColor.value.toLong(), fontSize, null, fontWeight, null, 0L, null,
            y1.ProtoBufTypeBuilder(textAlign), 0L, overflow, false, 1, 0, null, null, composer, 199680, 3120, 120272
        )

        // Close the row, then the column
        composer.removeAppearanceStreamGenerator()
        // Together with the call above, these remove and setIconSize calls unwind the row's
        // opening calls first and then the column's; their count and order must stay matched with
        // the opening calls.
        composer.setIconSize()
        composer.removeAppearanceStreamGenerator()
        composer.removeAppearanceStreamGenerator()
        composer.removeAppearanceStreamGenerator()
        composer.setIconSize()
        composer.removeAppearanceStreamGenerator()
        composer.removeAppearanceStreamGenerator()
    }
}
