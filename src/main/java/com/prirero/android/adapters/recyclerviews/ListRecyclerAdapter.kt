/*
 * Shows a nav document's items as RecyclerView rows, handing view creation, binding and theming to
 * navDoc's inflater. Items are stored in list via addAll and clear, but counting and binding read
 * visibleList, which defaults to list.
 */
package com.prirero.android.adapters.recyclerviews

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.navdoc.RenderableNavDoc
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import app.BaseRowInflater

open class ListRecyclerAdapter<ND : RenderableNavDoc, VH : BaseRowInflater.RowViewHolder, I : BaseRowInfo>(
    val navDoc: ND
) : RecyclerView.Adapter<VH>() {

  private var navThemeDirective: JsonNode? = null

  fun interface OnItemClickListener {
    fun onItemClick(rowInfo: BaseRowInfo)
  }

  private var itemClickListener: OnItemClickListener? = null
  @JvmField
  protected var list = mutableListOf<I>()
  open val initialValues: List<I>
    get() = list
  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
    val inflater = navDoc.getInflater()
    @Suppress("UNCHECKED_CAST")
    return inflater.createViewHolder(inflater.inflateRow(parent)) as VH
  }

  override fun onBindViewHolder(holder: VH, position: Int) {
    // Positions index visibleList, so they match getItemCount even when a subclass filters.
    val item = visibleList[position]
    val inflater = navDoc.getInflater()
    inflater.bindRow(holder, item)
    inflater.applyTheme(holder, item)

    // The click handler is attached only if a listener exists at bind time, and it reads the field
    // on each click.
    if (itemClickListener != null) {
      holder.itemView.setOnClickListener { itemClickListener?.onItemClick(item) }
    }


  }

  override fun getItemCount(): Int = visibleList.size

  open val visibleList: List<I>
    get() = list


  // The nav theme directives are looked up once and cached.
  protected open fun getNavThemeDirectives(): JsonNode? {
    // A null result is not cached, so the lookup repeats on later calls.
    if (navThemeDirective == null) {
      navThemeDirective = ThemeHelper.getInstance().requireTheme().getNav(navDoc.navtype)
    }


    return navThemeDirective
  }
  /**
   * Checks the stored list, not visibleList.
   */
  fun isEmpty(): Boolean = list.isEmpty()

  open fun clear() = list.clear()

  open fun addAll(it: List<@JvmSuppressWildcards I>) {
    list.addAll(it)
  }

  fun setOnItemClickListener(itemClickListener: OnItemClickListener?) {
    this.itemClickListener = itemClickListener
  }
}
