/*
 * Lays out the two buttons of the lead-deletion dialog through the getAvailableLocales object.
 * invoke first builds a modifier and the value named policy, and reads three values from locales.
 * It then creates or reuses a node, stores those four values on it through d6, and runs the
 * materializer. After that it emits a cancel button and a delete button, each with a click
 * callback cached in locales and a label drawn by CancelButtonContent or DeleteButtonContent. The
 * locales calls run in a fixed order that the closing calls at the end mirror.
 */
package com.prirero.android.leads

import androidx.compose.ui.unit.LayoutDirection
import common.ColorSet
import common.StringResources
import o.BaseAudioDeviceBluetoothState
import o.RowAgendaFilterCategoryListBinding
import o.SourceLoaderreload1invokeSuspendinlinedloaddefault2
import o.ULong
import o.accesscheckValue
import o.b8
import o.bf
import o.d6
import o.ee
import o.enterFormEditingMode
import o.getAvailableLocales
import o.getOriginal
import o.hh
import o.hoursIn
import o.i7
import o.li
import o.o1
import o.or
import o.setErrorIconTintList
import o.userDataToJson
import o.y8

internal class DeleteLeadAlertDialogContent(
    private val onCancel: () -> Unit,
    private val dirty: Int,
    private val onDelete: () -> Unit,
    private val strings: StringResources,
    private val colors: ColorSet
) : Function2<getAvailableLocales, Int, Unit> {

    /**
     * UNCHECKED_CAST covers the casts of the cached slot values to Function0<Unit> at each button.
     * Those values are read back as an untyped object.
     */
    @Suppress("NestedBlockDepth", "UNCHECKED_CAST")
    override fun invoke(locales: getAvailableLocales, i: Int) {
        // Nothing is emitted only when i masked with 11 equals 2 and ClassifierNamePolicySHORT()
        // is true. For example, i = 6 gives 2 and can skip, while i = 3 gives 3 and always lays
        // out.
        if ((i and 11) == 2 && locales.ClassifierNamePolicySHORT()) {
            locales.isDecided()
        } else {
            // This modifier, built with 12f, feeds only the materializer at the next steps. The
            // trailing 11 is passed as it is.
            val rowModifier = getOriginal.BuiltInFictitiousFunctionClassFactory(
                enterFormEditingMode.native_onBookmarkMouseUpEvent(ULong.findIgnoreUnknownProperties_4),
                0.0f,
                0.0f,
                BaseAudioDeviceBluetoothState.findIgnoreUnknownProperties(12.0f),
                0.0f,
                11
            )
            val factory = hoursIn.findIgnoreUnknownProperties()
            val function: Function0<Unit> = onCancel
            val function1: Function0<Unit> = onDelete
            // This local shadows the strings field; both button labels below read it.
            val strings: StringResources = strings
            val companion: ColorSet = colors
            // invoke makes five integer-keyed findIgnoreUnknownProperties calls and five
            // removeAppearanceStreamGenerator calls. Adding or removing one without its partner
            // breaks that balance.
            locales.findIgnoreUnknownProperties(693286680)
            val policy = RowAgendaFilterCategoryListBinding.BuiltInFictitiousFunctionClassFactory(
                factory,
                ee.findIgnoreUnknownProperties.accessconstructMessage(),
                locales
            )
            locales.findIgnoreUnknownProperties(-1323940314)
            // density, direction and configuration are read from locales with keys from or and
            // cast. A value of another type fails here with ClassCastException.
            val density = locales.findIgnoreUnknownProperties(or.native_onBookmarkMouseUpEvent()) as y8
            val direction = locales.findIgnoreUnknownProperties(or.setIconSize()) as LayoutDirection
            val configuration = locales.findIgnoreUnknownProperties(or.accessconstructMessage()) as userDataToJson
            val nodeFactory = o1.ProtoBufTypeBuilder.findIgnoreUnknownProperties()
            val materializer = li.effectTypeIsVoIP(rowModifier)
            // The check runs before any node is created or reused. Any other result of
            // accesscheckValue stops layout with IllegalStateException.
            if (locales.accessconstructMessage() !is b8) {
                throw IllegalStateException("Invalid applier")
            }
            locales.MetadataSource()
            // create the node when inserting, otherwise reuse the existing one
            if (locales.readMillis()) {
                locales.effectTypeIsVoIP(nodeFactory)
            } else {
                locales.A()
            }
            locales.ProtoBufTypeBuilder()
            // The four d6 calls write policy, density, direction and configuration, in that order,
            // each paired with its own o1.ProtoBufTypeBuilder key.
            d6.ProtoBufTypeBuilder(locales, policy, o1.ProtoBufTypeBuilder.effectTypeIsVoIP())
            d6.ProtoBufTypeBuilder(locales, density, o1.ProtoBufTypeBuilder.native_onBookmarkMouseUpEvent())
            d6.ProtoBufTypeBuilder(locales, direction, o1.ProtoBufTypeBuilder.BuiltInFictitiousFunctionClassFactory())
            d6.ProtoBufTypeBuilder(locales, configuration, o1.ProtoBufTypeBuilder.removeAppearanceStreamGenerator())
            locales.findIgnoreUnknownProperties()
            // The materializer from rowModifier runs only after the node exists and its four
            // values are set.
            materializer.invoke(bf(locales), locales, 0)
            locales.findIgnoreUnknownProperties(2058660585)

            // Both button modifiers are built from identical arguments, so the buttons differ only
            // in callback and label.
            val cancelModifier = setErrorIconTintList.ProtoBufTypeBuilder(
                ULong.findIgnoreUnknownProperties_4,
                i7.findIgnoreUnknownProperties.BuiltInFictitiousFunctionClassFactory(),
                hh.ProtoBufTypeBuilder()
            )
            // the cancel callback is recreated only when onCancel changes
            locales.findIgnoreUnknownProperties(1157296644)
            // The Boolean returned for function decides, together with the sentinel check below,
            // whether a new CancelActionCallback is built. Otherwise the one read by hasFeature is
            // reused.
            val cancelChanged = locales.ProtoBufTypeBuilder(function)
            var cancelAction = locales.hasFeature()
            // A slot equal to the sentinel from getAvailableLocales.findIgnoreUnknownProperties
            // also forces creation. The new callback is written back so later calls can reuse it.
            if (cancelChanged || cancelAction === getAvailableLocales.findIgnoreUnknownProperties.BuiltInFictitiousFunctionClassFactory()) {
                cancelAction = CancelActionCallback(function)
                locales.findIgnoreUnknownProperties(cancelAction)
            }
            locales.removeAppearanceStreamGenerator()
            // The label lambda is wrapped with the key -1343357035 and CancelButtonContent, which
            // receives the shared strings and colors.
            accesscheckValue.effectTypeIsVoIP(
                cancelAction as Function0<Unit>,
                cancelModifier,
                false,
                null,
                null,
                null,
                null,
                SourceLoaderreload1invokeSuspendinlinedloaddefault2.native_onBookmarkMouseUpEvent(
                    locales,
                    -1343357035,
                    CancelButtonContent(strings, companion)
                ),
                locales,
                508
            )

            val deleteModifier = setErrorIconTintList.ProtoBufTypeBuilder(
                ULong.findIgnoreUnknownProperties_4,
                i7.findIgnoreUnknownProperties.BuiltInFictitiousFunctionClassFactory(),
                hh.ProtoBufTypeBuilder()
            )
            // the delete callback is recreated only when onDelete changes
            locales.findIgnoreUnknownProperties(1157296644)
            // The same reuse rule applies to onDelete, with a separate slot, so a change to one
            // callback leaves the other cached.
            val deleteChanged = locales.ProtoBufTypeBuilder(function1)
            var deleteAction = locales.hasFeature()
            if (deleteChanged || deleteAction === getAvailableLocales.findIgnoreUnknownProperties.BuiltInFictitiousFunctionClassFactory()) {
                deleteAction = DeleteActionCallback(function1)
                locales.findIgnoreUnknownProperties(deleteAction)
            }
            locales.removeAppearanceStreamGenerator()
            // The delete button uses key 102462334 and DeleteButtonContent and is otherwise built
            // the same way as the cancel button.
            accesscheckValue.effectTypeIsVoIP(
                deleteAction as Function0<Unit>,
                deleteModifier,
                false,
                null,
                null,
                null,
                null,
                SourceLoaderreload1invokeSuspendinlinedloaddefault2.native_onBookmarkMouseUpEvent(
                    locales,
                    102462334,
                    DeleteButtonContent(strings, companion)
                ),
                locales,
                508
            )
            // These closing calls end invoke and must stay after both buttons and in this order.
            locales.removeAppearanceStreamGenerator()
            locales.setIconSize()
            locales.removeAppearanceStreamGenerator()
            locales.removeAppearanceStreamGenerator()
        }
    }
}
