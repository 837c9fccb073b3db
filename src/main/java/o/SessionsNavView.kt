/*
 * Shows sessions as titled pages in a ViewPager with a TitlePageIndicator, plus a no-data panel
 * when nothing loads. The constructor builds the holder and calls update, which styles the
 * indicator from the theme's nav node. The caller must set adapter and call configurePager before
 * search, applyFilter or updateContentDescription, which all use adapter!!. onSessionsLoaded turns
 * raw rows into row infos and pages, hands both to the fragment and hides the progress bar; it
 * falls back to showNoData when no page results, as onSessionsLoadFailed always does.
 */
package o

import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.prirero.android.adapters.pagers.SessionsViewPagerAdapter
import com.prirero.android.fragments.SessionsNavFragment
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.FiltersDocument
import com.prirero.android.models.NoDataPlaceholder
import com.prirero.android.models.navdoc.SessionsNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import com.prirero.android.ui.inflaters.rowinfo.BaseSessionRowInfo
import com.prirero.android.ui.views.agenda.TitlePageIndicator
import com.prirero.android.utils.RenderValues
import com.prirero.reraa17.R
import app.MustacheHelper
import common.NavView
import shared.RowInfoCalculator

class SessionsNavView(fragment: SessionsNavFragment, private val doc: SessionsNavDoc, view: View) : NavView<SessionsNavDoc, SessionsNavFragment>(fragment, doc, view), ViewPager.OnPageChangeListener {
    /**
     * Assigned in init before update runs, because update writes to the holder's views.
     */
    var navHolder: NavHolder
    /**
     * Set from outside; stays null until then, and configurePager hands whatever it holds to the
     * pager.
     */
    var adapter: SessionsViewPagerAdapter? = null

    override fun getViewHolder(): NavView.ViewHolder = navHolder

    inner class NavHolder(view: View) : NavView.ViewHolder(view) {
        val pager: ViewPager = view.findViewById(R.id.sessions_pager)
        val indicator: TitlePageIndicator = view.findViewById(R.id.indicator)
        val title: TextView = view.findViewById(R.id.no_data_title)
        val description: TextView = view.findViewById(R.id.no_data_description)
        val button: Button = view.findViewById(R.id.no_data_button)
    }

    init {
        navHolder = NavHolder(view)
        // Runs after navHolder is assigned, since update styles the indicator inside it.
        update()
    }

    override fun update() {
        super.update()

        // Fetch the nav's node
        val node = ThemeHelper.getInstance().requireTheme().getNav(doc.navtype)

        initViewTreeOwners()

        // The indicator's background comes from the "tool_bar" entry of the nav's theme node.
        Themer.applyBackground("tool_bar", navHolder.indicator, node, null)
        // With the footer transparent and its style None, only the title colors mark the selected
        // page.
        navHolder.indicator.footerColor = Color.TRANSPARENT
        navHolder.indicator.footerIndicatorStyle = TitlePageIndicator.IndicatorStyle.None

        val textColorPath = node.path("navigation_bar").path("title").path("font_color").asText()
        // Falls back to -1 when the theme value at navigation_bar/title/font_color does not parse.
        val textColor = ThemeHelper.getInstance().parseColorOrDefault(textColorPath, -1)
        navHolder.indicator.setSelectedColor(textColor)
    }

    fun configurePager() {
        navHolder.pager.adapter = adapter
        // The pager does not save or restore its own state with the view hierarchy, so its current
        // page is not brought back automatically.
        navHolder.pager.isSaveEnabled = false
        navHolder.indicator.setViewPager(navHolder.pager)
        navHolder.indicator.setTitlePadding(5f)
        // Unselected titles are black, while the selected title keeps the theme color set in
        // update.
        navHolder.indicator.setTextColor(Color.BLACK)
        // Page changes come back through the indicator; only onPageSelected acts on them.
        navHolder.indicator.setOnPageChangeListener(this)
    }

    override fun onPageSelected(position: Int) {
        updateContentDescription(position)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun refresh() {
        super.refresh()
    }

    fun search(text: String?) {
        VitalLogger.debug(TAG, "Searching for: $text")
        // Requires adapter to be set; the adapter does the searching itself.
        adapter!!.search(text)
    }

    fun applyFilter(filters: FiltersDocument) {
        VitalLogger.debug(TAG, "Filtering : $filters")
        adapter!!.filter(filters)
    }

    fun updateContentDescription(position: Int) {
        // Positions past the page list leave the description unchanged; with 3 pages, position 3
        // is ignored.
        if (adapter!!.getSessionPages().size > position) {
            val title = adapter!!.getSessionPages()[position].title
            navHolder.indicator.contentDescription = title
        }
    }

    fun showNoData() {
        val defaultTitle = translate("list_nav.nocontents.title")
        val defaultDescription = translate("list_nav.nocontents.subtitle")
        val defaultButton = translate("list_nav.nocontents.button")

        val placeholder = doc.nothingFoundPlaceholder

        // Title, description and button caption each fall back on their own, so a placeholder with
        // only a title still shows the default description and button text.
        val title = placeholder?.title ?: defaultTitle
        navHolder.title.text = title

        val description = placeholder?.description ?: defaultDescription
        navHolder.description.text = description

        val buttonCaption = placeholder?.buttonCaption ?: defaultButton
        navHolder.button.text = buttonCaption

        // The click handler is attached only when the placeholder has nav events; otherwise the
        // button is left invisible below.
        if (placeholder != null && !placeholder.navEventSpecs.isEmpty()) {
            navHolder.button.setOnClickListener { renderNoData(placeholder) }
        }

        navHolder.title.visibility = View.VISIBLE
        navHolder.description.visibility = View.VISIBLE

        if (doc.nothingFoundPlaceholder?.navEventSpecs?.isEmpty() == false) {
            navHolder.button.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE, so the button keeps its space in the layout.
            navHolder.button.visibility = View.INVISIBLE
        }
    }

    fun renderNoData(placeholder: NoDataPlaceholder) {
        // The placeholder's events run with a RenderValues built without arguments, not with any
        // row's values.
        handleNavEvents(placeholder.navEventSpecs, RenderValues())
    }

    /**
     * The loaded rows as pages: each row's info from the document's row type, on the page of the
     * key its values give the pagination key template (titled by the title template, with "key"),
     * pages in key order; without rows the no-data placeholder shows.
     */
    fun onSessionsLoaded(rows: List<Map<String, Any>>?) {
        val calculator: RowInfoCalculator<BaseRowInfo> = doc.getRowInfoCalculator()
        val templates = doc.renderInfo.paginationTemplates
        // Null rows are treated as an empty list, which yields no pages and the no-data panel.
        val values = rows.orEmpty().map { RenderValues(it) }
        // infos stays index-aligned with values, which the page building relies on when it maps
        // row indices back to infos.
        val infos = values.map { calculator.preCalculateRow(it) }
        // Only session row infos reach the fragment's session list; rows of other info types still
        // end up on pages.
        fragment.addSessionsInList(infos.filterIsInstance<BaseSessionRowInfo>())
        // groupBy keeps keys in first-seen order and rows in their original order: keys "Mon",
        // "Tue", "Mon" give Mon to rows [0, 2] and Tue to row [1].
        val pages = values.indices.groupBy { MustacheHelper.render(templates?.key, values[it]) }.map { (key, page) ->
            val title = MustacheHelper.render(templates?.title, RenderValues(values[page.first()] + ("key" to key)))
            SessionsNavFragment.SessionPage(key, title, page.map { infos[it] }.toMutableList())
        }.sorted()
        fragment.addInSessionPagesList(pages)
        // Runs after the pages are handed over, so the fragment can pick a page from the new list.
        fragment.slideToCurrentDay(templates)
        navHolder.indicator.notifyDataSetChanged()
        // The ?. skips hiding when no progress bar with that id is in the root view.
        getRootView().findViewById<View>(R.id.loading_progressBar)?.visibility = View.GONE
        if (pages.isEmpty()) showNoData()
    }

    /** A failed load shows the no-data placeholder. */
    fun onSessionsLoadFailed(error: Throwable) {
        // Logs the cause, then hides the progress bar exactly as a successful load does.
        VitalLogger.error(TAG, "Unable to load the sessions", error)
        getRootView().findViewById<View>(R.id.loading_progressBar)?.visibility = View.GONE
        showNoData()
    }

    companion object {
        private val TAG = "SessionsFragmentView"
    }
}
