/*
 * Builds the leads list top bar and then registers the focus effect. The bar's title slot holds a
 * SearchBarContent, its action slot an EmptyStateContent, and its navigation click a
 * NavigateUpHandler. All three share the same search-open and search-text delegates, so toggling
 * search from the action slot changes what the title slot shows. After the bar, a
 * FocusOnOpenEffect is cached through the composer and handed to aj with the current search-open
 * value.
 */
package com.prirero.android.leads

import kotlinx.coroutines.CoroutineScope
import o.SourceLoaderreload1invokeSuspendinlinedloaddefault2
import o.ThemeColors
import o.TopAppBar
import o.TrHelper
import o.aj
import o.aq
import o.fo
import o.getAvailableLocales
import o.i7
import o.r3

/**
 * Top bar of the leads list, plus the effect that focuses the search field when search opens.
 */
internal class LeadsListContent(
    private val localColors: ThemeColors,
    private val searchOpenDelegate: aq<Boolean>,
    private val focusRequester: fo,
    private val fragment: LeadsListFragment,
    private val searchTextDelegate: aq<String>,
    private val trHelper: TrHelper,
    private val keyboardController: r3?,
    private val isInEmptyState: Boolean,
) : (getAvailableLocales, Int) -> Unit {

    override fun invoke(composer: getAvailableLocales, key2: Int) {
        // Exits early after isDecided when key2 and 0xb equals 2 (for example key2 = 6) and
        // ClassifierNamePolicySHORT() returns true.
        if (key2 and 0xb == 2 && composer.ClassifierNamePolicySHORT()) {
            composer.isDecided()
            return
        }
        TopAppBar(
            SourceLoaderreload1invokeSuspendinlinedloaddefault2.native_onBookmarkMouseUpEvent(composer, -1282935666,
                SearchBarContent(fragment, focusRequester, searchTextDelegate, localColors, trHelper, searchOpenDelegate, keyboardController)),
            i7.effectTypeIsVoIP(localColors.topBarBackgroundColor),
            i7.effectTypeIsVoIP(localColors.topBarContentColor),
            NavigateUpHandler(fragment),
            0.0f,
            null,
            SourceLoaderreload1invokeSuspendinlinedloaddefault2.native_onBookmarkMouseUpEvent(composer, 1936423740,
                EmptyStateContent(isInEmptyState, fragment, searchOpenDelegate, keyboardController, searchTextDelegate)),
            composer, 1572870, 48
        )
        // The search-open flag read here is passed to aj together with the effect below.
        val outerThis = isSearchOpen(searchOpenDelegate) as Boolean
        composer.findIgnoreUnknownProperties(511388516)
        val invalid = composer.ProtoBufTypeBuilder(searchOpenDelegate)
        // Uses or rather than ||, so ProtoBufTypeBuilder is called for both searchOpenDelegate and
        // focusRequester on every pass.
        val invalid2 = invalid or composer.ProtoBufTypeBuilder(focusRequester)
        var effect: Any? = composer.hasFeature()
        // A new FocusOnOpenEffect is built only when either check flagged a change or the stored
        // value is the BuiltInFictitiousFunctionClassFactory marker; otherwise the stored effect
        // is reused.
        if (invalid2 || effect === getAvailableLocales.findIgnoreUnknownProperties.BuiltInFictitiousFunctionClassFactory()) {
            effect = FocusOnOpenEffect(focusRequester, searchOpenDelegate)
            composer.findIgnoreUnknownProperties(effect)
        }
        // Pairs with the findIgnoreUnknownProperties(511388516) call that opened this caching
        // step.
        composer.removeAppearanceStreamGenerator()
        aj.findIgnoreUnknownProperties(outerThis, effect as suspend (CoroutineScope) -> Unit, composer)
    }
}
