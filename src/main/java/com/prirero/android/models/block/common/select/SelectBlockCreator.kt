/*
 * Builds a select-style form block: a themed row shows a placeholder, and tapping it hides the
 * soft keyboard and opens a bottom sheet that lists the selectable items. Picking an item stores
 * it on the view holder, puts its title in the row and dismisses the sheet. The view holder
 * reports the stored item's id as the block's input value. The chosen item is saved to a Bundle
 * and read back after configuration changes. setupBlockView, setupActions and themeBlockView each
 * return the creator, so the calls can be chained.
 */
package com.prirero.android.models.block.common.select

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.fasterxml.jackson.databind.node.NullNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.block.BlockCreator
import com.prirero.android.models.block.NewBlockCreator
import com.prirero.android.models.block.common.select.adapter.SelectBlockAdapter
import com.prirero.android.models.block.common.select.adapter.SelectBlockItemDecoration
import com.prirero.android.models.block.common.select.data.SelectContent
import com.prirero.android.models.block.common.select.data.SelectableContent
import com.prirero.reraa17.R

import app.DeviceUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import o.DatadogUserInfoProvider

class SelectBlockCreator : NewBlockCreator<SelectContent, SelectBlockCreator.SelectBlockViewHolder>() {

    /**
     * Read once when the creator is built; it decides whether the sheet frame and the title get
     * custom colors.
     */
    private val contrastModeHelper: ContrastModeHelper = DatadogUserInfoProvider.contrastModeHelper

    /**
     * Only valid after showBottomListSheet has assigned it; the item listener dismisses whichever
     * dialog was assigned last.
     */
    lateinit var bottomSheetDialog: BottomSheetDialog

    override fun setupBlockView(): SelectBlockCreator {
        super.setupBlockView()
        setupViewHolder()
        return this
    }

    fun setupViewHolder() {
        // The row keeps this placeholder until an item is selected or restored.
        viewHolder.selectBlockText.text = blockContent.placeHolder
    }

    override fun setupActions(): SelectBlockCreator {
        setupListeners()

        return this
    }

    fun setupListeners() {
        viewHolder.blockView.setOnClickListener {
            onBlockClicked()
        }
    }

    override fun themeBlockView(): SelectBlockCreator {
        // Row, text and divider each get a fixed ContrastModeColor slot, with a JSON null node
        // passed as the style.
        Themer.applyViewBackground(viewHolder.blockView, NullNode.instance, ContrastModeColor.Background3)
        Themer.applyTextStyle(null, viewHolder.selectBlockText, NullNode.instance, ContrastModeColor.Foreground1)
        Themer.applyViewBackground(viewHolder.selectBlockDivider, NullNode.instance, ContrastModeColor.Background2)
        return this
    }

    fun onBlockClicked() {
        // Runs on every tap, so each tap builds a fresh dialog and reassigns bottomSheetDialog.
        hideKeyboard()
        showBottomListSheet(blockContent.listTitle, blockContent.items)
    }

    internal fun hideKeyboard() {
        // if a soft keyboard is present until the moment when we click this select, it will be hidden
        val appContext = viewHolder.blockView.context
        val view = viewHolder.selectBlockText
        DeviceUtils.hideKeyboard(appContext, view)
    }

    fun showBottomListSheet(title: String, items: List<SelectableContent>) {
        val context = viewHolder.itemView.context
        // Without a context no dialog is built and bottomSheetDialog stays as it was.
        if (context != null) {
            bottomSheetDialog = createBottomSheetDialog(context, title, items, initSelectBlockItemListener())
            bottomSheetDialog.show()
        }
    }

    fun initSelectBlockItemListener(): SelectBlockItemListener = object: SelectBlockItemListener {
        override fun onSelectBlockItemSelected(selectableContent: SelectableContent) {
            // The item is stored before the text is changed and the sheet is dismissed, so
            // getInputValue returns the new id right away.
            viewHolder.selectableContent = selectableContent
            updateBlockText(selectableContent.title)
            bottomSheetDialog.dismiss()
        }
    }

    /**
     * Handle configuration changes
     */
    override fun getBundleToRestore(): Bundle? {
        // Saved under "selectable"; restoreFromBundle reads it back from a nested bundle keyed
        // "blocks_nav_" plus blockInputKey.
        val bundle = Bundle().apply {
            putParcelable("selectable", viewHolder.selectableContent)
        }
        return bundle
    }

    /**
     * Handle configuration changes
     */
    override fun restoreFromBundle(bundle: Bundle) {
        (bundle.getBundle("blocks_nav_" + blockInputKey))?.let {
            it.getParcelable<SelectableContent>("selectable")?.let {
                // An item with an empty id leaves both the stored selection and the row text
                // unchanged.
                if (it.id.isNotEmpty()) {
                    viewHolder.selectableContent = it
                    viewHolder.selectBlockText.text = it.title
                }
            }
        }
    }

    fun createBottomSheetDialog(context: Context, title: String, listOfItems: List<SelectableContent>, listener: SelectBlockItemListener): BottomSheetDialog {
        return BottomSheetDialog(context).apply {
            setContentView(R.layout.recycler_view_block_select)

            // The shape background is set whenever the sheet frame is found; takeIf passes the
            // frame on to the Background3 tint only when custom appearance is on, and a missing
            // frame skips both steps.
            window?.findViewById<FrameLayout>(R.id.design_bottom_sheet)?.apply {
                setBackgroundResource(R.drawable.shape_block_select)
            }?.takeIf { contrastModeHelper.hasCustomAppearance() }?.apply {
                backgroundTintList = ColorStateList.valueOf(contrastModeHelper.colorOr(ContrastModeColor.Background3))
            }

            // These run after setContentView so that findViewById can find the title and the list
            // inside the inflated layout.
            withTitle(title)
            withItems(listOfItems, listener)
        }
    }

    fun BottomSheetDialog.withTitle(title: String): BottomSheetDialog {
        val selectableListTitle = findViewById<TextView>(R.id.selectableBlockListTitle)
        selectableListTitle?.text = title

        // Same pattern as the frame: the title color is set only when the view exists and custom
        // appearance is on.
        selectableListTitle ?.takeIf { contrastModeHelper.hasCustomAppearance() }?.apply {
            setTextColor(contrastModeHelper.colorOr(ContrastModeColor.Foreground1))
        }

        return this
    }

    fun BottomSheetDialog.withItems(selectableItems: List<SelectableContent>, selectBlockItemListener: SelectBlockItemListener): BottomSheetDialog {
        val selectBlockRecyclerView = findViewById<RecyclerView>(R.id.selectableBlockListRecyclerView)

        // This local value shadows the class property; both are the locator's helper.
        val contrastModeHelper = DatadogUserInfoProvider.contrastModeHelper

        val selectBlockAdapter = SelectBlockAdapter(selectableItems, selectBlockItemListener, contrastModeHelper)

        // Each call adds one more decoration; because a new dialog is built per tap, each list
        // ends up with one decoration.
        selectBlockRecyclerView?.addItemDecoration(SelectBlockItemDecoration(context))
        selectBlockRecyclerView?.adapter = selectBlockAdapter
        selectBlockRecyclerView?.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        return this
    }

    fun updateBlockText(text: String) {
        viewHolder.selectBlockText.text = text
    }

    class SelectBlockViewHolder(blockView: ViewGroup) : BlockCreator.BlockViewHolder(blockView) {
        val selectBlockText: TextView = blockView.findViewById(R.id.selectBlockText)
        val selectBlockDivider: View = blockView.findViewById(R.id.selectBlockDivider)
        /**
         * Starts as a default SelectableContent, so getInputValue returns that object's id until
         * an item is chosen or restored.
         */
        var selectableContent: SelectableContent = SelectableContent()
        override fun getInputValue(): Any? = selectableContent.id
    }

    /**
     * Single callback, implemented by initSelectBlockItemListener and handed to the adapter
     * through withItems.
     */
    interface SelectBlockItemListener{
        fun onSelectBlockItemSelected(selectableContent: SelectableContent)
    }
}
