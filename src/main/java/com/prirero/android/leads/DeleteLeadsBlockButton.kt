/*
 * Draws the delete action for the selected leads as one clickable text. The label is the
 * translated "general.delete" string followed by the current selected-lead count in parentheses.
 * The click handler is built once and stored in the composer, and deleteEnabled is passed along
 * with it into the clickable modifier. The text colour is deleteText when deleting is enabled;
 * otherwise it is a value made from deleteText and 0.5f.
 */
package com.prirero.android.leads

import o.AesCtrHmacStreamingAesCtrHmacStreamDecrypter
import o.BaseAudioDeviceBluetoothState
import o.ThemeColors
import o.TrHelper
import o.ULong
import o.getAvailableLocales
import o.getOriginal
import o.i7
import o.r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk
import o.r8lambda1anoOsnRVRwyN_WZKVeUO93S8YU
import o.r8lambdaxcqRtqatafHDts0kwSCvKzZoURs
import o.uc
import o.xa

internal class DeleteLeadsBlockButton(
    private val deleteEnabled: Boolean,
    private val onDeleteClick: () -> Unit,
    private val trHelper: TrHelper,
    private val localColors: ThemeColors,
    private val numberOfSelectedLeads: r8lambda1anoOsnRVRwyN_WZKVeUO93S8YU<Int>
) : (AesCtrHmacStreamingAesCtrHmacStreamDecrypter, getAvailableLocales, Int) -> Unit {

    override fun invoke(scope: AesCtrHmacStreamingAesCtrHmacStreamDecrypter, composer: getAvailableLocales, changed: Int) {
        val modifier = ULong.findIgnoreUnknownProperties_4 as ULong
        // Click handler kept in the composition, rebuilt only when onDeleteClick changes
        composer.findIgnoreUnknownProperties(1157296644)
        val clickChanged = composer.ProtoBufTypeBuilder(onDeleteClick)
        var onClick: Any? = composer.hasFeature()
        // The identity check against the marker from
        // getAvailableLocales.findIgnoreUnknownProperties also forces a new lambda when no handler
        // is stored yet, even if onDeleteClick is unchanged.
        if (clickChanged || onClick === getAvailableLocales.findIgnoreUnknownProperties.BuiltInFictitiousFunctionClassFactory()) {
            onClick = { onDeleteClick() }
            composer.findIgnoreUnknownProperties(onClick)
        }
        composer.removeAppearanceStreamGenerator()
        // The handler is always built and passed. deleteEnabled travels beside it into the
        // modifier call rather than leaving the handler out.
        val clickableModifier = getOriginal.BuiltInFictitiousFunctionClassFactory(
            r8lambdaxcqRtqatafHDts0kwSCvKzZoURs.findIgnoreUnknownProperties(
                modifier,
                deleteEnabled,
                onClick as () -> Unit,
                6
            ),
            BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(12.0f)
        )
        // The count is read again on every invoke. For example, if translate returns "Delete" and
        // three leads are selected, the label is "Delete (3)". With none selected it is "Delete
        // (0)".
        val text = "${trHelper.translate("general.delete")} (${numberOfSelectedLeads.native_onBookmarkMouseUpEvent()})"
        // Packed text size of 14
        val fontSize = xa.ProtoBufTypeBuilder((14.0f.toBits().toLong() and 0xffffffffL) or 0x100000000L)
        val fontWeight = uc.ProtoBufTypeBuilder.OverwritingInputMerger()
        // The disabled branch passes deleteText and 0.5f to i7 instead of using deleteText
        // directly.
        r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk.effectTypeIsVoIP(
            text,
            clickableModifier,
            if (deleteEnabled) localColors.deleteText
            else i7.ProtoBufTypeBuilder(localColors.deleteText, 0.5f),
            fontSize,
            null,
            fontWeight,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            null,
            composer,
            199680,
            0,
            131024
        )
    }
}
