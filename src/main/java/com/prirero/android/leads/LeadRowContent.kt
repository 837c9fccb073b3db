/*
 * Lays out one lead row around a selection switch. It builds a layout node from a modifier made of
 * 12, 12, 2 and 12 dimensions, reads the density, layout direction and view configuration from the
 * composer, and runs the layout content. It then places a switch of size 16. The switch's checked
 * state and its enabled flag depend on whether the lead is a MyLead. Toggling the switch calls
 * onLeadSelected with the lead id through a LeadRowSelectToggle stored in the composer.
 */
package com.prirero.android.leads

import androidx.compose.ui.unit.LayoutDirection
import o.AesCtrHmacStreamingAesCtrHmacStreamDecrypter
import o.BaseAudioDeviceBluetoothState
import o.NetworkMonitorNetworkObserver
import o.SegmentOrClosed
import o.ThemeColors
import o.TokenFilter
import o.ULong
import o.b8
import o.bf
import o.d6
import o.ee
import o.enterFormEditingMode
import o.getAvailableLocales
import o.getOriginal
import o.getTaskContext
import o.i7
import o.li
import o.o1
import o.or
import o.userDataToJson
import o.y8

internal class LeadRowContent(
    private val lead: Lead,
    private val isSelectionEnabled: Boolean,
    private val localColors: ThemeColors,
    private val onLeadSelected: (String) -> Unit
) : (AesCtrHmacStreamingAesCtrHmacStreamDecrypter, getAvailableLocales, Int) -> Unit {

    override fun invoke(scope: AesCtrHmacStreamingAesCtrHmacStreamDecrypter, composer: getAvailableLocales, changed: Int): Unit {
        val modifier = getOriginal.findIgnoreUnknownProperties(
            ULong.findIgnoreUnknownProperties_4 as ULong,
            BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(12.0f),
            BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(12.0f),
            BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(2.0f),
            BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(12.0f)
        )
        // Layout node holding the selection switch
        composer.findIgnoreUnknownProperties(733328855)
        val measurePolicy = TokenFilter.findIgnoreUnknownProperties(
            ee.findIgnoreUnknownProperties.r8lambdalFv7snXUTpSTC_Lf8q86qBflY8U_2(),
            false,
            composer
        )
        composer.findIgnoreUnknownProperties(-1323940314)
        // Each cast throws ClassCastException if the composer returns another type for that key,
        // so these keys must keep matching the expected types.
        val density = composer.findIgnoreUnknownProperties(or.native_onBookmarkMouseUpEvent() as getTaskContext) as y8
        val layoutDirection = composer.findIgnoreUnknownProperties(or.setIconSize() as getTaskContext) as LayoutDirection
        val viewConfiguration = composer.findIgnoreUnknownProperties(or.accessconstructMessage() as getTaskContext) as userDataToJson
        val nodeFactory = o1.ProtoBufTypeBuilder.findIgnoreUnknownProperties()
        val layoutContent = li.effectTypeIsVoIP(modifier)
        // Fails at once with IllegalStateException unless composer.accessconstructMessage() is a
        // b8, before any node is started.
        if (composer.accessconstructMessage() !is b8) {
            throw IllegalStateException("Invalid applier")
        }
        composer.MetadataSource()
        // readMillis picks the branch. Only the first branch hands nodeFactory to the composer;
        // otherwise A() is called and the factory goes unused.
        if (composer.readMillis()) {
            composer.effectTypeIsVoIP(nodeFactory)
        } else {
            composer.A()
        }
        composer.ProtoBufTypeBuilder()
        // measurePolicy and the three values read from the composer are each handed to
        // d6.ProtoBufTypeBuilder with their own o1.ProtoBufTypeBuilder accessor. They must be read
        // before this point.
        d6.ProtoBufTypeBuilder(composer, measurePolicy, o1.ProtoBufTypeBuilder.effectTypeIsVoIP())
        d6.ProtoBufTypeBuilder(composer, density, o1.ProtoBufTypeBuilder.native_onBookmarkMouseUpEvent())
        d6.ProtoBufTypeBuilder(composer, layoutDirection, o1.ProtoBufTypeBuilder.BuiltInFictitiousFunctionClassFactory())
        d6.ProtoBufTypeBuilder(composer, viewConfiguration, o1.ProtoBufTypeBuilder.removeAppearanceStreamGenerator())
        composer.findIgnoreUnknownProperties()
        layoutContent(bf(composer), composer, 0)
        composer.findIgnoreUnknownProperties(2058660585)
        val switchModifier = enterFormEditingMode.OverwritingInputMerger(
            ULong.findIgnoreUnknownProperties_4 as ULong,
            BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(16.0f)
        )
        // Example: a MyLead with isSelected true while isSelectionEnabled is false shows a checked
        // but disabled switch. Any other Lead subtype shows unchecked and disabled whatever
        // isSelectionEnabled says.
        val isMyLead = lead is Lead.MyLead
        val switchEnabled = isMyLead && isSelectionEnabled
        val isSelected = if (isMyLead) (lead as Lead.MyLead).isSelected else false
        // Unlike the other colours, which come from localColors or i7, this first colour is a
        // fixed constant, so the theme does not change it.
        val checkedThumbColor = i7.findIgnoreUnknownProperties((4281152313L and 0xffffffffL) shl 32)
        val switchColors = NetworkMonitorNetworkObserver.effectTypeIsVoIP(
            checkedThumbColor,
            localColors.switchTrack,
            i7.findIgnoreUnknownProperties.removeAppearanceStreamGenerator(),
            localColors.switchThumb,
            0L,
            composer,
            16
        )
        // Toggle handler kept in the composition, rebuilt when the callback or the lead changes
        composer.findIgnoreUnknownProperties(511388516)
        // These two checks are joined with a non-short-circuit or, so both calls reach the
        // composer on every pass, even when the first one already reports a change.
        val callbackChanged = composer.ProtoBufTypeBuilder(onLeadSelected)
        val leadChanged = composer.ProtoBufTypeBuilder(lead)
        var onCheckedChange: Any? = composer.hasFeature()
        if ((callbackChanged or leadChanged) || onCheckedChange === getAvailableLocales.findIgnoreUnknownProperties.BuiltInFictitiousFunctionClassFactory()) {
            onCheckedChange = LeadRowSelectToggle(onLeadSelected, lead)
            composer.findIgnoreUnknownProperties(onCheckedChange)
        }
        composer.removeAppearanceStreamGenerator()
        // The cast holds because the handler stored above is a LeadRowSelectToggle, which is a
        // (Boolean) -> Unit. The toggle receives the new checked value but passes on only the lead
        // id.
        SegmentOrClosed.native_onBookmarkMouseUpEvent(
            isSelected,
            onCheckedChange as (Boolean) -> Unit,
            switchModifier,
            switchEnabled,
            null,
            switchColors,
            composer,
            384,
            16
        )
        composer.removeAppearanceStreamGenerator()
        composer.setIconSize()
        composer.removeAppearanceStreamGenerator()
        composer.removeAppearanceStreamGenerator()
    }
}
