/*
 * Fills the top bar's title slot, chosen by the search-open state. While search is closed it shows
 * the fragment's title through effectTypeIsVoIP. While search is open it shows a SearchField bound
 * to the shared search text, with focus attached through focusRequester, edits stored by a
 * SearchTextChangeHandler and submits handled by a SearchSubmitHandler. Each branch is bracketed
 * by a findIgnoreUnknownProperties call with its own integer and removeAppearanceStreamGenerator.
 */
package com.prirero.android.leads

import androidx.compose.ui.focus.FocusRequesterElement
import com.prirero.android.fragments.CoreFragment
import o.SearchField
import o.ThemeColors
import o.TrHelper
import o.ULong
import o.aq
import o.fo
import o.getAvailableLocales
import o.r3
import o.r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk
import o.y6

/**
 * Top bar title: the fragment title, or the search field while search is open.
 */
internal class SearchBarContent(
    private val fragment: LeadsListFragment,
    private val focusRequester: fo,
    private val searchTextDelegate: aq<String>,
    private val localColors: ThemeColors,
    private val trHelper: TrHelper,
    private val searchOpenDelegate: aq<Boolean>,
    private val keyboardController: r3?,
) : (getAvailableLocales, Int) -> Unit {

    override fun invoke(composer: getAvailableLocales, key2: Int) {
        // Exits early after isDecided when key2 and 0xb equals 2 and ClassifierNamePolicySHORT()
        // is true.
        if (key2 and 0xb == 2 && composer.ClassifierNamePolicySHORT()) {
            composer.isDecided()
            return
        }
        if (!isSearchOpen(searchOpenDelegate)) {
            composer.findIgnoreUnknownProperties(-441746221)
            // The title is read through CoreFragment, so this cast throws unless fragment is a
            // CoreFragment.
            val outerThis = fragment as CoreFragment
            val overflow = y6.ProtoBufTypeBuilder.native_onBookmarkMouseUpEvent()
            r8lambda1BxytLwrVPMO2jyWNhiQJaUrwMk.effectTypeIsVoIP(
                outerThis.title, null, 0L, 0L, null, null, null, 0L, null, null, 0L,
                overflow, false, 1, 0, null, null, composer, 0, 3120, 120830
            )
            composer.removeAppearanceStreamGenerator()
        } else {
            composer.findIgnoreUnknownProperties(-441746069)
            // This is the same focusRequester that FocusOnOpenEffect uses, which links this field
            // to the focus request made when search opens.
            val modifier = ULong.findIgnoreUnknownProperties.ProtoBufTypeBuilder(FocusRequesterElement(focusRequester))
            val text = searchText(searchTextDelegate)
            composer.findIgnoreUnknownProperties(1157296644)
            val invalid = composer.ProtoBufTypeBuilder(searchTextDelegate)
            var onTextChange: Any? = composer.hasFeature()
            // The SearchTextChangeHandler is rebuilt only when ProtoBufTypeBuilder flags
            // searchTextDelegate or the stored value is the BuiltInFictitiousFunctionClassFactory
            // marker; otherwise the stored handler is reused.
            if (invalid || onTextChange === getAvailableLocales.findIgnoreUnknownProperties.BuiltInFictitiousFunctionClassFactory()) {
                onTextChange = SearchTextChangeHandler(searchTextDelegate)
                composer.findIgnoreUnknownProperties(onTextChange)
            }
            composer.removeAppearanceStreamGenerator()
            // The submit handler ignores the text SearchField passes and reads searchTextDelegate
            // instead, which SearchTextChangeHandler keeps equal to the latest edit.
            SearchField(
                modifier,
                text,
                onTextChange as (String) -> Unit,
                SearchSubmitHandler(keyboardController, fragment, searchTextDelegate),
                localColors.textColor,
                trHelper.getString("leads.search_placeholder"),
                composer, 0, 0
            )
            // This second removeAppearanceStreamGenerator pairs with the branch's opening
            // -441746069 call; the earlier one paired with 1157296644.
            composer.removeAppearanceStreamGenerator()
        }
    }
}
