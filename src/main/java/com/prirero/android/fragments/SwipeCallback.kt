/*
 * Drives swipe-to-act gestures on the block list. Each row's allowed swipe directions come from
 * the swipe actions in its block's embedded data, and a finished swipe runs the matching action as
 * an app script. getSwipeDirs also starts loading each side's background colour and icon. The icon
 * loads finish later in LeftIconTarget or RightIconTarget, which write leftIcon or rightIcon back
 * into this object. While a row is dragged, onChildDraw paints whichever background and icon are
 * stored for that side.
 */
package com.prirero.android.fragments

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.prirero.android.models.block.BlockInfo
import com.prirero.android.models.block.MultipleActionBlockData
import com.prirero.android.models.block.SwipeAction

import java.util.concurrent.atomic.AtomicBoolean

import o.DatadogUserInfoProvider
import o.ImageLoader

internal class SwipeCallback(
    private val fragment: BlocksListNavFragment
) : ItemTouchHelper.SimpleCallback(0, 0) {

    /**
     * Named for the swipe direction: rightBackground fills the strip uncovered on the row's left
     * when dX > 0, and leftBackground fills the strip on the right when dX < 0.
     */
    private var leftBackground: ColorDrawable? = null
    private var rightBackground: ColorDrawable? = null
    /**
     * Written by the icon listeners once loading completes; while null, only the background is
     * drawn.
     */
    internal var leftIcon: Drawable? = null
    internal var rightIcon: Drawable? = null

    // Each side's background and icon are loaded only once, from the first action that needs them.
    private val leftLoaded = AtomicBoolean(false)
    private val rightLoaded = AtomicBoolean(false)

    /**
     * 48dp and 8dp in pixels, using the system display density; for example, density 2.625 gives
     * 126 px and 21 px. iconSize is only the size requested from ImageLoader, and drawing uses the
     * icon's intrinsic size.
     */
    private val iconSize: Int = (Resources.getSystem().displayMetrics.density * 48).toInt()
    private val iconMargin: Int = (Resources.getSystem().displayMetrics.density * 8).toInt()


    /**
     * Dragging to reorder is refused, and the constructor also passes 0 drag directions.
     */
    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        // The list's RecyclerView is disabled only while a swipe is active and re-enabled on any
        // other state; if navView is null, nothing changes.
        fragment.navView?.blockViews()?.recyclerView?.isEnabled = actionState != ItemTouchHelper.ACTION_STATE_SWIPE
    }

    override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // The base value is 0 from the constructor, so a row without swipe actions, or without a
        // valid position, cannot be swiped.
        var dirs = super.getSwipeDirs(recyclerView, viewHolder)

        val actions = actionsFor(viewHolder)
        if (actions != null) {

            // An ANY action loads both sides from one set of colours and icon and allows both
            // directions. A later RIGHT or LEFT action can only add its direction, and its load is
            // skipped if that side is already loaded.
            val anyAction = actions.firstOrNull { it.direction == SwipeAction.Direction.ANY }

            if (anyAction != null) {
                loadRight(anyAction.backgroundColor, anyAction.icon, anyAction.iconTint)
                loadLeft(anyAction.backgroundColor, anyAction.icon, anyAction.iconTint)

                dirs = ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
            }

            val actionRight = actions.firstOrNull { it.direction == SwipeAction.Direction.RIGHT }
            if (actionRight != null) {
                loadRight(actionRight.backgroundColor, actionRight.icon, actionRight.iconTint)

                dirs = dirs or ItemTouchHelper.RIGHT
            }

            val actionLeft = actions.firstOrNull { it.direction == SwipeAction.Direction.LEFT }
            if (actionLeft != null) {
                loadLeft(actionLeft.backgroundColor, actionLeft.icon, actionLeft.iconTint)

                dirs = dirs or ItemTouchHelper.LEFT
            }
        }

        return dirs
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Runs before the action lookup, so it also happens for rows with no actions.
        fragment.resetPosition(viewHolder)

        val actions = actionsFor(viewHolder) ?: return
        val executor = DatadogUserInfoProvider.appScriptsExecutor

        // ANY wins whatever the direction: a row with both ANY and RIGHT actions runs only the ANY
        // script on a right swipe.
        val anyAction = actions.firstOrNull { it.direction == SwipeAction.Direction.ANY }
        if (anyAction != null) {
            executor.executeAppScript(anyAction.action, onError = AppScriptErrorHandler(fragment))
            return
        }

        // Any direction other than RIGHT is matched against LEFT actions.
        val action =
            if (direction == ItemTouchHelper.RIGHT) actions.firstOrNull { it.direction == SwipeAction.Direction.RIGHT }
            else actions.firstOrNull { it.direction == SwipeAction.Direction.LEFT }
        if (action != null) {
            executor.executeAppScript(action.action, onError = AppScriptFallbackErrorHandler(fragment))
        }
    }

    private fun actionsFor(holder: RecyclerView.ViewHolder): List<SwipeAction>? {
        // NO_POSITION gives null, and so does a block whose embedded data is not
        // MultipleActionBlockData.
        val position = holder.absoluteAdapterPosition
        val blockInfo: BlockInfo<*, *>? = if (RecyclerView.NO_POSITION == position) null else fragment.adapter.list[position]

        return (blockInfo?.embeddedBlockData as? MultipleActionBlockData<*>)?.swipeActions
    }

    /**
     * The background and icon are drawn before the super call, which applies the dX translation to
     * the row.
     */
    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean) {
        val itemView = viewHolder.itemView

        // dX == 0 takes the else branch, where the left background gets the empty bounds
        // right..right.
        if (dX > 0) {
            rightBackground?.run {

                setBounds(
                    itemView.left,
                    itemView.top,
                    itemView.left + dX.toInt(),
                    itemView.bottom
                )
                draw(c)
            }
        } else {
            leftBackground?.run {
                // For example, itemView.right 1080 and dX -300 fill x from 780 to 1080.
                setBounds(
                    itemView.right + dX.toInt(),
                    itemView.top,
                    itemView.right,
                    itemView.bottom
                )
                draw(c)
            }
        }

        if (dX > 0) {
            rightIcon?.run {
                val left = itemView.left + iconMargin
                // Centred vertically: with row top 200, bottom 400 and icon height 96, top = 200 +
                // (200 - 96) / 2 = 252.
                val top = itemView.top + (itemView.bottom - itemView.top - intrinsicHeight) / 2

                setBounds(left, top, left + intrinsicWidth, top + intrinsicHeight)
                draw(c)
            }
        } else {
            leftIcon?.run {
                // The icon keeps an iconMargin gap from the row's right edge and is drawn at full
                // size as soon as dX < 0, whatever the swipe distance.
                val right = itemView.right - iconMargin
                val top = itemView.top + (itemView.bottom - itemView.top - intrinsicHeight) / 2

                setBounds(right - intrinsicWidth, top, right, top + intrinsicHeight)
                draw(c)
            }
        }

        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
    }

    private fun loadLeft(backgroundColor: String?, icon: String?, iconTint: String?) {
        // getAndSet sets the flag before loading, so repeated getSwipeDirs calls start at most one
        // load for this side. The defaults 0 (transparent as a colour) and white are passed to
        // parseColorOrDefault.
        if (!leftLoaded.getAndSet(true)) {
            leftBackground = ColorDrawable(fragment.themeHelper.parseColorOrDefault(backgroundColor, 0))

            val tint = fragment.themeHelper.parseColorOrDefault(iconTint, Color.WHITE)

            // The listener holds this callback so that the icon, once loaded, lands in leftIcon.
            ImageLoader.loadDrawable(
                icon,
                fragment.requireContext(),
                iconSize,
                iconSize,
                LeftIconTarget(
                    tint,
                    this
                )
            )
        }
    }

    private fun loadRight(backgroundColor: String?, icon: String?, iconTint: String?) {
        // Same as loadLeft for the right side, guarded by its own flag and filling rightBackground
        // and rightIcon.
        if (!rightLoaded.getAndSet(true)) {
            rightBackground = ColorDrawable(fragment.themeHelper.parseColorOrDefault(backgroundColor, 0))

            val tint = fragment.themeHelper.parseColorOrDefault(iconTint, Color.WHITE)

            ImageLoader.loadDrawable(
                icon,
                fragment.requireContext(),
                iconSize,
                iconSize,
                RightIconTarget(
                    tint,
                    this
                )
            )
        }
    }
}
