/*
 * Builds and drives a contextual toolbar for creating annotations, bound to an
 * AnnotationCreationController. bind() drops any earlier controller, registers the toolbar as a
 * listener for mode changes, settings changes and undo history, builds the items, and then syncs
 * the selection. Tool items come from the AnnotationCreationToolMenuItem enum, filtered by a
 * feature check against the controller's configuration, and toolMapping records each item id's
 * tool and variant. A ToolMapper, if set, is asked before toolMapping. Controller callbacks and
 * undo-history changes re-run the undo/redo, picker, selection and color updates. Building the
 * items also runs a reflective check that can end in a crash.
 */
package app

import android.content.Context
import android.graphics.Color
import android.graphics.ImageFormat
import android.media.AudioTrack
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Pair
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.ExpandableListView
import android.widget.Toast
import com.pspdfkit.annotations.AnnotationType
import com.pspdfkit.internal.dq
import com.pspdfkit.internal.h5
import com.pspdfkit.internal.ik
import com.pspdfkit.internal.l6
import com.pspdfkit.internal.uf
import com.pspdfkit.internal.ye
import com.pspdfkit.ui.special_mode.controller.AnnotationTool
import com.pspdfkit.ui.special_mode.controller.AnnotationToolVariant
import com.pspdfkit.ui.toolbar.AnnotationCreationToolMenuItem
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout
import com.prirero.reraa17.R
import java.util.ArrayList
import java.util.EnumSet
import java.util.HashSet

open class AnnotationCreationToolbar : ContextualToolbar<AnnotationCreationController>, AnnotationCreationListener.ModeChangeListener, AnnotationCreationListener.SettingsChangeListener, ToolbarStateListener {

    /**
     * Lets a caller supply its own item-to-tool mapping. findItemIdForTool and findToolForItem ask
     * it first and fall back to toolMapping. When isEnabled() returns true, shouldShowItem accepts
     * every id.
     */
    interface ToolMapper {
        /**
         * Maps menu item IDs to the annotation tool and variant that each item activates.
         */
        fun toolMap(): SparseArray<Pair<AnnotationTool, AnnotationToolVariant>>

        /**
         * When true, every item shows the color and thickness of its tool.
         */
        fun isEnabled(): Boolean
    }

    /**
     * A null controller means the toolbar is unbound. updateSelection, updatePicker and
     * applyColors return early in that state, and onMenuItemClick asserts against it.
     */
    private var controller: AnnotationCreationController? = null
    private var toolMapper: ToolMapper? = null
    /**
     * Created only inside the undo branch of createMenuItems. updateUndoRedo later passes it
     * canUndo through b() and canRedo through a().
     */
    private var menuUndoRedoGroup: dq? = null
    /**
     * Set in initialize from theme attribute index 6, defaulting to defaultBackgroundColor. It is
     * used as the icon color of the exit item and of every item built in createMenuItems.
     */
    private var menuItemPrimaryColor: Int = 0
    private var menuItemSecondaryColor: Int = 0
    /**
     * The undo and redo drawable resource ids come from theme indices 27 and 19. They fall back to
     * pspdf__ic_undo and pspdf__ic_redo when the theme doesn't set them.
     */
    private var menuItemUndoDrawableId: Int = 0
    private var menuItemRedoDrawableId: Int = 0
    /**
     * Assigned only by registerUndoListener, and only when the fragment configuration passes
     * onPictureInPictureModeChanged(). unbind() resets it to null, so undo and redo clicks do
     * nothing while it is unset.
     */
    private var undoManager: UndoManager? = null
    /**
     * createMenuItems fills this map from item id to the enum's (tool, variant) pair. It is never
     * cleared, so building the items again overwrites the same keys rather than adding duplicates.
     */
    private var toolMapping: SparseArray<Pair<AnnotationTool, AnnotationToolVariant>> = SparseArray()
    /**
     * Holds the ids of enum entries whose AudioAttributesImplApi21Parcelizer flag is set.
     * shouldShowItem uses it to decide whether an item gets the tool's color and thickness drawn
     * on it.
     */
    private var supportedMenuItems: MutableSet<Int> = HashSet()


    /**
     * Each constructor calls initialize after the super call, so the id, style, layout params and
     * grouping rule are set however the view is created.
     */
    constructor(context: Context) : super(context) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context)
    }


    /**
     * Returns the tool items at position START, in enum order, then at END the undo item, the redo
     * item and the undo/redo group, and last the picker. Every tool item it adds is also recorded
     * in toolMapping.
     */
    private fun createMenuItems(): List<ContextualToolbarMenuItem> {
        val context = context

        // Set exit item icon color.
        exitItem.setIconColor(menuItemPrimaryColor)

        // Create menu items based on styled attributes and toolbar menu items.
        val featureProvider = uf.j()
        // A null configuration filters out no tool item and lets both the undo and redo items
        // through.
        val configuration = controller?.configuration
        val items = ArrayList<ContextualToolbarMenuItem>(20)
        // The typed array stays open for the whole loop because each enum entry reads its own icon
        // attribute from it. It is recycled right after the loop.
        val typedArray = context.theme.obtainStyledAttributes(null, toolbarStyleable, DEF_STYLE_ATTR, 0)
        for (menuItemEnum in AnnotationCreationToolMenuItem.values()) {
            val featureIsDisabled: Boolean
            // The eraser is kept only when both ink annotations and the eraser tool pass
            // featureProvider. Every other entry is checked against its own tool alone.
            if (menuItemEnum == AnnotationCreationToolMenuItem.ERASER_ITEM) {
                featureIsDisabled = configuration != null &&
                        (!featureProvider.a(configuration, AnnotationType.INK) ||
                                !featureProvider.a(configuration, AnnotationTool.ERASER))
            } else {
                featureIsDisabled = configuration != null && !featureProvider.a(configuration, menuItemEnum.IconCompatParcelizer)
            }

            if (featureIsDisabled) continue

            // The theme may override the icon resource, and the enum's default id is used
            // otherwise. If the drawable fails to load, the entry is skipped and is also left out
            // of toolMapping.
            val drawable = DrawableLoader.load(context,
                    typedArray.getResourceId(menuItemEnum.AudioAttributesImplApi26Parcelizer, menuItemEnum.write))

            if (drawable == null) continue

            val menuItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context,
                    menuItemEnum.RemoteActionCompatParcelizer, drawable,
                    ye.a(context, menuItemEnum.AudioAttributesImplBaseParcelizer, null),
                    menuItemPrimaryColor, menuItemSecondaryColor,
                    ContextualToolbarMenuItem.Position.START, true)

            items.add(menuItem)
            // The mapping is recorded only for items that were actually added, so filtered-out
            // tools never resolve to an id.
            toolMapping.put(menuItemEnum.RemoteActionCompatParcelizer, Pair(menuItemEnum.IconCompatParcelizer, menuItemEnum.AudioAttributesCompatParcelizer))

            // Only flagged entries join supportedMenuItems. Unflagged tools still work, but they
            // show color and thickness only when a ToolMapper reports isEnabled().
            if (menuItemEnum.AudioAttributesImplApi21Parcelizer) {
                supportedMenuItems.add(menuItemEnum.RemoteActionCompatParcelizer)
            }
        }
        typedArray.recycle()

        // Integrity check: reuses the stored check result while it is fresh, otherwise recomputes and stores it;
        // differing values end in a crash.
        run verification@{
            // A stamp field value of -1 is treated as having no stored result, which forces a
            // recompute. stampLength works out to -(-1), which is 1, and the same value is passed
            // as stampValue.
            val stampKey: Byte = -1
            val stampLength = (-stampKey).toByte()
            val stampValue = stampLength
            var cached = false
            try {
                // The holder class is fetched by index, char key and count through
                // HiddenClassLoader. The field it holds, named by decodeFieldName, carries the
                // time of the last stored result.
                val stampHolder = HiddenClassLoader.load(130 - (ViewConfiguration.getLongPressTimeout() shr 16),
                        (10748 - (ViewConfiguration.getPressedStateDuration() shr 16)).toChar(),
                        Color.alpha(0) + 18) as Class<*>
                val stamp = stampHolder.getField(decodeFieldName(stampKey.toShort(), stampLength.toInt(), stampValue)).getLong(null)
                if (stamp != -1L) {
                    // A stored result counts as fresh while stamp + 1897 is not less than the
                    // clock value. For example, a stamp of 1000 stays fresh up to a clock value of
                    // 2897.
                    val expiry = stamp + 1897L
                    val classLength = (ViewConfiguration.getTapTimeout() shr 16) + 1
                    val classOut = arrayOfNulls<Any>(1)
                    // The names of the clock class and its static no-argument method come from
                    // decryptName. The method is invoked reflectively and its return value is cast
                    // to Long.
                    decryptName(classLength, charArrayOf(), classOut)
                    val clock = Class.forName(classOut[0] as String)
                    val methodLength = 1 - (android.os.Process.myTid() shr 22)
                    val methodOut = arrayOfNulls<Any>(1)
                    decryptName(methodLength, charArrayOf(), methodOut)
                    val now = clock.getDeclaredMethod(methodOut[0] as String).invoke(null) as Long
                    cached = expiry >= now
                }
            } catch (e: Exception) {
                // Any failure while reading the stamp or the clock is replaced by a
                // RuntimeException that carries no cause.
                throw RuntimeException()
            }

            val result: Array<Any?>
            if (cached) {
                // The fresh path only reads the array stored earlier. No context is needed, so no
                // lookup by signature happens.
                val resultHolder = HiddenClassLoader.load(129 - MotionEvent.axisFromString(""),
                        ((ViewConfiguration.getKeyRepeatDelay() shr 16) + 10748).toChar(),
                        17 - ImageFormat.getBitsPerPixel(0)) as Class<*>
                val resultKey = fieldNameData[5]
                val resultLength = (resultKey - 2).toByte()
                @Suppress("UNCHECKED_CAST")
                result = resultHolder.getField(decodeFieldName(resultKey.toShort(), resultLength.toInt(), resultLength)).get(null) as Array<Any?>
            } else {
                // When no application context is available, return@verification skips the rest of
                // the check, including the comparison, and building the menu continues.
                val applicationContext: Context? = if (context != null) context.applicationContext else context
                if (applicationContext == null) return@verification

                // A static one-argument method is called with this toolbar and must return an Int.
                // Reflection wraps the callee's exception, so the cause is rethrown in its place.
                val signatureKey: Int = try {
                    val args = arrayOf<Any?>(this)
                    val classOut = arrayOfNulls<Any>(1)
                    decodeReflectionName(reflectionNameData[25], reflectionNameData[1].toInt(), reflectionNameData[25], classOut)
                    val target = Class.forName(classOut[0] as String)
                    val methodLength = reflectionNameData[25]
                    val methodIndex = (-reflectionNameData[31]).toByte()
                    val methodOut = arrayOfNulls<Any>(1)
                    decodeReflectionName(methodLength, (methodLength.toInt() or 8).toByte().toInt(), methodIndex, methodOut)
                    target.getMethod(methodOut[0] as String, Any::class.java).invoke(null, *args) as Int
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                @Suppress("UNCHECKED_CAST")
                result = try {
                    val args = arrayOf<Any?>(applicationContext, signatureKey, 4)
                    val target = Class.forName(decodeMethodName(methodNameData[68].toInt(), methodNameData[57].toInt(), methodNameData[68]))
                    val methodName = decodeMethodName(methodNameData[57].toInt(), methodNameData[68].toInt(), methodNameData[57])
                    val parameterTypes = arrayOfNulls<Class<*>>(3)
                    val typeLength = reflectionNameData[9]
                    val typeValue = reflectionNameData[25]
                    val typeOut = arrayOfNulls<Any>(1)
                    decodeReflectionName(typeLength, typeValue.toInt(), (typeValue.toInt() or 0x25).toByte(), typeOut)
                    parameterTypes[0] = Class.forName(typeOut[0] as String)
                    parameterTypes[1] = Int::class.javaPrimitiveType
                    parameterTypes[2] = Int::class.javaPrimitiveType
                    target.getMethod(methodName, *parameterTypes).invoke(null, *args) as Array<Any?>
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }

                val minVolume = AudioTrack.getMinVolume()
                val packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0)
                val elapsedRealtime = SystemClock.elapsedRealtime()
                // Each term of the class index is the sign of a platform value and so is -1, 0 or
                // 1. This keeps the arguments within one step of the constants.
                val resultHolder = HiddenClassLoader.load(130 - (if (minVolume > 0.0f) 1 else if (minVolume == 0.0f) 0 else -1),
                        ((if (packedPositionForChild < 0L) -1 else if (packedPositionForChild == 0L) 0 else 1) + 10749).toChar(),
                        19 - (if (elapsedRealtime < 0L) -1 else if (elapsedRealtime == 0L) 0 else 1)) as Class<*>
                val resultKey = fieldNameData[5]
                val resultLength = (resultKey - 2).toByte()
                // The result is stored before the stamp, so a later call within the window reads
                // this same array on the fresh path.
                resultHolder.getField(decodeFieldName(resultKey.toShort(), resultLength.toInt(), resultLength)).set(null, result)

                // The current clock value is read the same way as above and written into the stamp
                // field. That write restarts the freshness window.
                val now: Long = try {
                    val classLength = Color.rgb(0, 0, 0) + 16777217
                    val classOut = arrayOfNulls<Any>(1)
                    decryptName(classLength, charArrayOf(), classOut)
                    val clock = Class.forName(classOut[0] as String)
                    val globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout()
                    val methodLength = if (globalActionKeyTimeout < 0L) -1 else if (globalActionKeyTimeout == 0L) 0 else 1
                    val methodOut = arrayOfNulls<Any>(1)
                    decryptName(methodLength, charArrayOf(), methodOut)
                    clock.getDeclaredMethod(methodOut[0] as String).invoke(null) as Long
                } catch (e: Exception) {
                    throw RuntimeException()
                }
                val stampClassId = 130 - TextUtils.getOffsetBefore("", 0)
                val zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout()
                (HiddenClassLoader.load(stampClassId,
                        (10749 - (if (zoomControlsTimeout < 0L) -1 else if (zoomControlsTimeout == 0L) 0 else 1)).toChar(),
                        ImageFormat.getBitsPerPixel(0) + 19) as Class<*>)
                        .getField(decodeFieldName(stampKey.toShort(), stampLength.toInt(), stampValue)).set(null, now)
            }

            // Entries 0 and 1 must both be IntArrays, and only their first elements are compared.
            val expected = (result[1] as IntArray)[0]
            val actual = (result[0] as IntArray)[0]
            if (actual != expected) {
                // On a mismatch, the result array is passed to two static methods of another
                // loaded class in a fixed order, and their return values are collected.
                val checkResults = ArrayList<Any?>()
                val first = try {
                    val args = arrayOf<Any?>(result)
                    (HiddenClassLoader.load(1155 - Color.argb(0, 0, 0, 0),
                            ((ViewConfiguration.getEdgeSlop() shr 16) + 52714).toChar(),
                            48 - Color.alpha(0)) as Class<*>)
                            .getMethod("RemoteActionCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                checkResults.add(first)
                val second = try {
                    val args = arrayOf<Any?>(result)
                    val classId = 1154 - android.os.Process.getGidForName("")
                    val currentThreadTimeMillis = SystemClock.currentThreadTimeMillis()
                    (HiddenClassLoader.load(classId,
                            (52715 - (if (currentThreadTimeMillis < -1L) -1 else if (currentThreadTimeMillis == -1L) 0 else 1)).toChar(),
                            48 - (android.os.Process.myTid() shr 22)) as Class<*>)
                            .getMethod("IconCompatParcelizer", Array<Any>::class.java).invoke(null, *args)
                } catch (e: Throwable) {
                    throw e.cause ?: e
                }
                checkResults.add(second)
                // Unwrapping the null Int with !! throws a NullPointerException before makeText
                // runs. This is the crash the comparison leads to.
                Toast.makeText(null, actual + (null as Int?)!!, 1).show()
            }
        }

        // Add the undo/redo submenu.
        if (configuration == null || configuration.onPictureInPictureModeChanged()) {
            // The standalone undo item sits at END with false as its last flag, the opposite of
            // the tool items.
            val undoMenuItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context,
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    DrawableLoader.load(context, menuItemUndoDrawableId),
                    ye.a(context, 2132017788, null),
                    menuItemPrimaryColor, menuItemSecondaryColor, ContextualToolbarMenuItem.Position.END, false)

            items.add(undoMenuItem)

            if (configuration == null || configuration.onBackPressed()) {
                val redoMenuItem = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context,
                        R.id.pspdf__annotation_creation_toolbar_item_redo,
                        DrawableLoader.load(context, menuItemRedoDrawableId),
                        ye.a(context, 2132017714, null),
                        menuItemPrimaryColor, menuItemSecondaryColor,
                        ContextualToolbarMenuItem.Position.END, false)
                items.add(redoMenuItem)
            }

            val undoEnabled = configuration == null || configuration.onPictureInPictureModeChanged()
            val redoEnabled = configuration == null || configuration.onBackPressed()
            // The group drawable is given both enable flags and both drawable ids, so it can show
            // undo and redo inside one item.
            menuUndoRedoGroup = dq(context, undoEnabled, redoEnabled, menuItemUndoDrawableId, menuItemRedoDrawableId)

            // The submenu's parent reuses the undo id and title, with the dq drawable as its icon.
            // This is why onMenuItemClick treats the undo id and the group id alike.
            val submenuGroupParent = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context,
                    R.id.pspdf__annotation_creation_toolbar_item_undo,
                    menuUndoRedoGroup,
                    ye.a(context, 2132017788, null),
                    menuItemPrimaryColor, menuItemSecondaryColor,
                    ContextualToolbarMenuItem.Position.END, false)
            // The group starts with no child list. Clicking it opens no submenu, and clicking an
            // item keeps the submenu open.
            val submenuGroup = ContextualToolbarMenuItem.RemoteActionCompatParcelizer(R.id.pspdf__annotation_creation_toolbar_group_undo_redo,
                    ContextualToolbarMenuItem.Position.END, false, ArrayList(), submenuGroupParent)
                    .also { group ->
                        group.setOpenSubmenuOnClick(false)
                        group.setCloseSubmenuOnItemClick(false)
                    }
            items.add(submenuGroup)
            // bind() calls registerUndoListener before this method runs, so undoManager is already
            // set here whenever the configuration allows undo.
            updateUndoRedo()
        }

        // Add picker to the end of the toolbar.
        val menuItemPicker = ContextualToolbarMenuItem.AudioAttributesCompatParcelizer(context,
                R.id.pspdf__annotation_creation_toolbar_item_picker,
                h5.a(context, menuItemPrimaryColor, menuItemSecondaryColor),
                ye.a(context, 2132017582, null),
                menuItemPrimaryColor, menuItemSecondaryColor,
                ContextualToolbarMenuItem.Position.END, false)
        menuItemPicker.setTintingEnabled(false)
        // It is INVISIBLE rather than GONE, so it keeps its space until updatePicker decides
        // whether to show it.
        menuItemPicker.setVisibility(View.INVISIBLE)
        items.add(menuItemPicker)

        return items
    }

    /**
     * Refreshes undo/redo and the picker, selects the item that matches the controller's active
     * tool and variant, or clears the selection for NONE, and then recolors the whole item tree.
     */
    private fun updateSelection() {
        if (controller == null) {
            return
        }

        updateUndoRedo()
        updatePicker()

        val activeTool = controller?.activeAnnotationTool
        val activeVariant = controller?.activeAnnotationToolVariant
        if (activeTool != null && activeVariant != null) {
            if (activeTool === AnnotationTool.NONE) {
                clearSelection()
            } else {
                // Pick the matching item for the selected annotation tool and define it as selected.
                val menuItems = findItemIdForTool(Pair(activeTool, activeVariant))
                if (menuItems != null) {
                    val matchingMenuItem = findItemById(menuItems)
                    if (matchingMenuItem != null) {
                        selectItem(matchingMenuItem)
                    }
                }
            }
        }
        // The colors are refreshed even when the active tool or variant is null, so the icons
        // follow the current preferences.
        applyColors(menuItems)
    }

    /**
     * Pair.equals compares both the tool and the variant. If several ids map to the same pair, the
     * one with the highest key wins, because SparseArray iterates keys in ascending order. For
     * example, with ids 5 and 9 both mapped to (INK, v), the result is 9.
     */
    private fun findItemIdForTool(tool: Pair<AnnotationTool, AnnotationToolVariant>): Int? {
        var menuItemId: Int? = null

        toolMapper?.let { provider ->
            val toolMap = provider.toolMap()
            for (i in 0 until toolMap.size()) {
                val extractedMenuItemId = toolMap.keyAt(i)
                if (toolMap.get(extractedMenuItemId) == tool) {
                    menuItemId = extractedMenuItemId
                }
            }
        }
        // toolMapping is searched only when there is no ToolMapper or it holds no match, so a
        // mapper entry shadows the built-in one.
        if (menuItemId != null) return menuItemId

        for (i in 0 until toolMapping.size()) {
            val keyAt = toolMapping.keyAt(i)
            if (toolMapping.get(keyAt) == tool) {
                menuItemId = keyAt
            }
        }
        return menuItemId
    }

    private fun updateUndoRedo() {
        // Without an undo manager, no item visibility changes and the undo/redo group is not
        // touched.
        undoManager ?: return
        val config = controller?.configuration

        // the undo/redo menu item should be displayed if any of the menu items are enabled
        val isUndoEnabled = config == null || config.onPictureInPictureModeChanged()
        val isRedoEnabled = config == null || config.onBackPressed()
        val canUndo = undoManager?.canUndo() ?: false
        val canRedo = undoManager?.canRedo() ?: false

        // The group is visible when at least one action is both allowed by the configuration and
        // currently possible. For example, undo allowed with canUndo false, and redo not allowed
        // with canRedo true, gives false and hides the group.
        val anyUndoRedoEnabled = (isUndoEnabled && canUndo) || (isRedoEnabled && canRedo)
        setItemVisibility(R.id.pspdf__annotation_creation_toolbar_group_undo_redo, anyUndoRedoEnabled)

        // The individual items follow canUndo and canRedo alone, without the configuration flags.
        setItemVisibility(R.id.pspdf__annotation_creation_toolbar_item_undo, canUndo)
        setItemVisibility(R.id.pspdf__annotation_creation_toolbar_item_redo, canRedo)

        // we'll need to enable/disable the undo/redo group items as well
        menuUndoRedoGroup!!.b(canUndo)
        menuUndoRedoGroup!!.a(canRedo)
    }

    private fun updatePicker() {
        // Returns early while unbound. Otherwise the picker's visibility follows
        // shouldDisplayPicker() on every call.
        val controller = controller ?: return

        val displayInspector = controller.shouldDisplayPicker()
        val item = findItemById(R.id.pspdf__annotation_creation_toolbar_item_picker)
        // The icon is redrawn with the controller's current color only while the picker is shown,
        // so a hidden picker keeps its old icon.
        if (item != null && displayInspector) {
            item.setIcon(h5.a(context, menuItemPrimaryColor, controller.color))
        }

        setItemViewVisibility(R.id.pspdf__annotation_creation_toolbar_item_picker, if (displayInspector) View.VISIBLE else View.INVISIBLE)
    }

    /**
     * Reads the four theme values, sets the view id and color, and makes the toolbar draggable. It
     * then installs layout params with a start position and all positions allowed, and sets the
     * grouping rule.
     */
    private fun initialize(context: Context) {
        id = R.id.pspdf__annotation_creation_toolbar

        // Set up style.
        val typedArray = context.theme.obtainStyledAttributes(null, toolbarStyleable, DEF_STYLE_ATTR, 0)
        menuItemPrimaryColor = typedArray.getColor(6, defaultBackgroundColor)
        menuItemSecondaryColor = typedArray.getColor(7, defaultSecondaryColor)
        menuItemUndoDrawableId = typedArray.getResourceId(27, R.drawable.pspdf__ic_undo)
        menuItemRedoDrawableId = typedArray.getResourceId(19, R.drawable.pspdf__ic_redo)
        typedArray.recycle()

        exitItem.setIconColor(menuItemPrimaryColor)

        color = menuItemPrimaryColor
        setDraggable(true)

        // LEFT is chosen when l6.a(context, 540) is true and TOP otherwise. This is only the
        // fallback, because a position saved in ToolbarPreferences takes its place.
        val toolbarPosition = if (l6.a(context, 540)) {
            ToolbarCoordinatorLayout.LayoutParams.Position.LEFT
        } else {
            ToolbarCoordinatorLayout.LayoutParams.Position.TOP
        }

        val layoutPositioner = ToolbarPreferences.get(context).getToolbarPosition(this, toolbarPosition)
        layoutParams = ToolbarCoordinatorLayout.LayoutParams(layoutPositioner, EnumSet.allOf(ToolbarCoordinatorLayout.LayoutParams.Position::class.java))
        setMenuItemGroupingRule(AnnotationCreationGroupingRule(context))
        setUseBackButtonForCloseWhenHorizontal(false)
    }


    private fun shouldShowItem(itemId: Int): Boolean {
        // A ToolMapper that reports enabled turns on color and thickness display for every id.
        // Otherwise only the flagged enum items get it.
        return toolMapper?.isEnabled() == true || supportedMenuItems.contains(itemId)
    }

    /**
     * Returns true at once for any id that resolves to a tool. For a parent, it walks the children
     * recursively, and the value returned is the one computed for the last child walked. A parent
     * with no children, or an id not found in the list, gives false.
     */
    private fun hasSelectedChild(itemId: Int, items: List<ContextualToolbarMenuItem>): Boolean {
        // Directly selectable menu items don't have any sub items.
        if (findToolForItem(itemId) != null) {
            return true
        }

        // Recursively check all sub items.
        val menuItem = findItemInList(itemId, items)
        var selected = false
        if (menuItem != null && menuItem.`MediaBrowserCompat$CustomActionResultReceiver` != null && !menuItem.`MediaBrowserCompat$CustomActionResultReceiver`.isEmpty()) {
            if (menuItem.`MediaBrowserCompat$CustomActionResultReceiver` != null) {
                for (item in menuItem.`MediaBrowserCompat$CustomActionResultReceiver`) {
                    selected = hasSelectedChild(item.id, menuItem.`MediaBrowserCompat$CustomActionResultReceiver`)
                }
            }
        }
        return selected
    }

    /**
     * The ToolMapper's entry is preferred. toolMapping is used when there is no mapper or the
     * mapper has no entry for the id, and null comes back when neither knows it.
     */
    private fun findToolForItem(itemId: Int): Pair<AnnotationTool, AnnotationToolVariant>? {
        var toolVariantPair: Pair<AnnotationTool, AnnotationToolVariant>? = toolMapper?.toolMap()?.get(itemId)
        // either there's no toolMapper to be found OR it doesn't have the item registered
        if (toolVariantPair == null) {
            toolVariantPair = toolMapping.get(itemId)
        }
        return toolVariantPair
    }

    /**
     * When the configuration disallows undo, no listener is added and undoManager keeps its
     * previous value. After unbind() that value is null.
     */
    private fun registerUndoListener(controller: AnnotationCreationController) {
        val fragment = controller.fragment
        if (!fragment.configuration.onPictureInPictureModeChanged()) return
        undoManager = fragment.undoManager
        undoManager?.addOnUndoHistoryChangeListener(this)
    }

    /**
     * Runs on every change to the undo history, so the undo/redo items follow the manager without
     * any explicit refresh.
     */
    final override fun onUndoHistoryChanged() {
        updateUndoRedo()
    }

    /**
     * Entering and leaving the mode need no work here. Selection changes arrive through
     * onChangeAnnotationCreationMode.
     */
    override fun onEnterAnnotationCreationMode(controller: AnnotationCreationController) {}

    override fun onExitAnnotationCreationMode(controller: AnnotationCreationController) {}

    /**
     * Walks the item tree depth-first, so children are recolored before their parent. An item with
     * a tool that shouldShowItem accepts gets the preferred color and thickness for that tool and
     * variant. Any other item has its selection-icon fields cleared, its flag reset, and is
     * redrawn plain.
     */
    fun applyColors(items: List<ContextualToolbarMenuItem>?) {
        if (controller == null) {
            return
        }
        for (item in items!!) {
            val hasChildren = item.`MediaBrowserCompat$CustomActionResultReceiver` != null && !item.`MediaBrowserCompat$CustomActionResultReceiver`.isEmpty()
            if (hasChildren) {
                applyColors(item.`MediaBrowserCompat$CustomActionResultReceiver`)
            }

            val hasSelectableItemSelected = !hasChildren && shouldShowItem(item.id)

            // A parent takes the tool of its currently selected child, in
            // AudioAttributesCompatParcelizer, so the group icon shows that child's color and
            // thickness.
            val tool: Pair<AnnotationTool, AnnotationToolVariant>? = if (hasChildren) {
                val toolbarMenuItem = item.AudioAttributesCompatParcelizer
                if (toolbarMenuItem != null && shouldShowItem(toolbarMenuItem.id)) {
                    findToolForItem(toolbarMenuItem.id)
                } else {
                    null
                }
            } else {
                if (hasSelectableItemSelected) {
                    findToolForItem(item.id)
                } else {
                    null
                }
            }

            if (tool != null) {
                val preferences = controller!!.annotationPreferences
                val currentColor = preferences.getColor(tool.first, tool.second)
                val currentThickness = preferences.getThickness(tool.first, tool.second)
                item.write(currentColor, currentThickness)
            } else {
                val selectionIcon = item.AudioAttributesImplApi21Parcelizer
                selectionIcon.RemoteActionCompatParcelizer = null
                selectionIcon.write = null
                item.`MediaBrowserCompat$ItemReceiver` = false
                item.write()
            }
        }
    }

    /**
     * Does nothing when already unbound. Otherwise it removes both mode listeners, clears the
     * controller, and then detaches and clears the undo manager.
     */
    fun unbind() {
        controller?.let {
            it.annotationManager.removeOnAnnotationCreationModeSettingsChangeListener(this)
            it.annotationManager.removeOnAnnotationCreationModeChangeListener(this)
            controller = null
            undoManager?.let {
                it.removeOnUndoHistoryChangeListener(this)
                undoManager = null
            }
        }
    }

    /**
     * Reads the bound controller rather than the callback argument. Only the active tool's item
     * and the group currently showing it as selected are redrawn, not the whole tree.
     */
    override fun onAnnotationCreationModeSettingsChange(controller: AnnotationCreationController) {
        updatePicker()

        val activeTool = this.controller?.activeAnnotationTool
        val activeVariant = this.controller?.activeAnnotationToolVariant
        if (activeTool != null && activeVariant != null) {
            // Stops here when no item id maps to the active tool and variant.
            val menuItemIdForTool = findItemIdForTool(Pair(activeTool, activeVariant)) ?: return

            var groupingItemId: Int? = null
            // Toggle color options.
            for (parent in menuItems) {
                if (parent.AudioAttributesCompatParcelizer != null && parent.AudioAttributesCompatParcelizer.id == menuItemIdForTool) {
                    groupingItemId = parent.id
                }
            }

            val item = findItemById(menuItemIdForTool)
            val groupingItem = if (groupingItemId != null) findItemById(groupingItemId) else null

            // The current color and thickness come straight from the controller, not from the
            // stored preferences used by applyColors.
            if (shouldShowItem(menuItemIdForTool)) {
                val currentColor = this.controller!!.color
                val currentThickness = this.controller!!.thickness
                item?.write(currentColor, currentThickness)
                groupingItem?.write(currentColor, currentThickness)
            } else {
                if (item != null) {
                    val selectionIcon = item.AudioAttributesImplApi21Parcelizer
                    selectionIcon.RemoteActionCompatParcelizer = null
                    selectionIcon.write = null
                    item.`MediaBrowserCompat$ItemReceiver` = false
                    item.write()
                }
                if (groupingItem != null) {
                    val selectionIcon = groupingItem.AudioAttributesImplApi21Parcelizer
                    selectionIcon.RemoteActionCompatParcelizer = null
                    selectionIcon.write = null
                    groupingItem.`MediaBrowserCompat$ItemReceiver` = false
                    groupingItem.write()
                }
            }

        }
    }

    /**
     * Mode changes resync undo/redo, the picker, the selection and the colors all at once.
     */
    override fun onChangeAnnotationCreationMode(controller: AnnotationCreationController) {
        updateSelection()

    }

    /**
     * For each parent that passes hasSelectedChild, the child whose tool appears earliest in the
     * saved tool order becomes the default. For example, with the order [INK, HIGHLIGHT] and
     * children mapped to HIGHLIGHT and INK, the INK child is chosen. If no child ranks and the
     * parent has no selection yet, its first child is used.
     */
    final override fun prepareItems(menuItems: List<ContextualToolbarMenuItem>): List<ContextualToolbarMenuItem> {
        val annotationCreationItemScopes = ToolbarPreferences.get(context).getToolOrder()
        for (parent in menuItems) {
            if (!hasSelectedChild(parent.id, menuItems)) {
                continue
            }

            val subItems = parent.`MediaBrowserCompat$CustomActionResultReceiver`
            if (subItems != null && !subItems.isEmpty()) {
                var minRank = Integer.MAX_VALUE
                var selectedIndex: ContextualToolbarMenuItem? = null
                for (child in subItems) {
                    // indexOf gives -1 for a pair that is not in the order list, and that child is
                    // skipped.
                    val rank = annotationCreationItemScopes.indexOf(findToolForItem(child.id))
                    if (rank != -1 && rank < minRank) {
                        selectedIndex = child
                        minRank = rank
                    }
                }
                if (selectedIndex != null) {
                    parent.setDefaultSelectedMenuItem(selectedIndex)
                } else if (parent.AudioAttributesCompatParcelizer == null) {
                    parent.setDefaultSelectedMenuItem(subItems[0])
                }
            }
        }

        // The toolbar update is posted to the next animation frame, after the items are in place.
        // The list is returned unchanged.
        postOnAnimation(ToolbarUpdateRunnable(this))

        return menuItems
    }

    /**
     * Sets the mapper between menu item IDs and annotation tools.
     *
     * @param toolMapper The [ToolMapper] for your custom toolbar item
     */
    open fun setItemToAnnotationToolMapper(toolMapper: ToolMapper?) {
        // Only stores the mapper. Selection and colors pick it up the next time updateSelection or
        // applyColors runs.
        this.toolMapper = toolMapper
    }

    /**
     * Fails through ik.b when no controller is bound. The checked state is read from the clicked
     * item before a group is swapped for its selected child, so toggling uses what the user
     * tapped.
     */
    final override fun onMenuItemClick(item: ContextualToolbarMenuItem) {
        // Check valid state for menu item clicks.
        ik.b(controller != null,
                "Controller must be bind to the AnnotationCreationToolbar before menu clicks can be handled.")

        var menuItem = item
        val itemChecked = menuItem.read
        // Clicking a group acts on the child it currently shows.
        if (menuItem.AudioAttributesCompatParcelizer != null) {
            menuItem = menuItem.AudioAttributesCompatParcelizer
        }

        if (!menuItem.isEnabled) return

        if (menuItem.id == R.id.pspdf__annotation_creation_toolbar_item_picker) {
            controller!!.toggleAnnotationInspector()
        } else if (menuItem === exitItem) {
            controller!!.exitActiveMode()
        } else if ((menuItem.id == R.id.pspdf__annotation_creation_toolbar_item_undo) ||
                (menuItem.id == R.id.pspdf__annotation_creation_toolbar_group_undo_redo)) {
            // NOTE: If undo isn't available on the undo button, no action will be taken.
            if (undoManager?.canUndo() == true) {
                undoManager?.undo()
            }
        } else if (menuItem.id == R.id.pspdf__annotation_creation_toolbar_item_redo) {
            if (undoManager?.canRedo() == true) {
                undoManager?.redo()
            }
        } else {
            val toolVariantPair = findToolForItem(menuItem.id)
            if (toolVariantPair != null) {
                var tool = toolVariantPair.first
                val toolVariant = toolVariantPair.second

                // Clicking an item mapped to NONE while no tool is active changes nothing.
                if (!(controller!!.activeAnnotationTool === AnnotationTool.NONE && tool === AnnotationTool.NONE)) {
                    // If the clicked tool is already active and its item is checked, deactivate the mode instead.
                    if ((tool === controller!!.activeAnnotationTool) && (toolVariant == controller!!.activeAnnotationToolVariant) && itemChecked) {
                        tool = AnnotationTool.NONE
                    }

                    val variant = if (tool === AnnotationTool.NONE) {
                        AnnotationToolVariant.RemoteActionCompatParcelizer()
                    } else {
                        toolVariant
                    }
                    controller!!.changeAnnotationCreationMode(tool, variant)
                }
            }
        }
    }

    final override fun isBound(): Boolean {
        return controller != null
    }

    /**
     * Steps run in order. unbind() removes the old listeners first. The undo listener is set
     * before the items are built so that updateUndoRedo sees undoManager. The selection is synced
     * only after setMenuItems has installed the items.
     */
    fun bind(controller: AnnotationCreationController) {
        unbind()

        this.controller = controller

        // Listen to annotation creation mode and settings changes.
        this.controller!!.annotationManager.addOnAnnotationCreationModeSettingsChangeListener(this)
        this.controller!!.annotationManager.addOnAnnotationCreationModeChangeListener(this)
        registerUndoListener(this.controller!!)

        setMenuItems(createMenuItems())
        updateSelection()
    }

    /**
     * Holds the byte tables and seeds that the name decoders read by index. The init block fills
     * them in and sets cipherKey before any decoder runs.
     */
    companion object {
        @JvmField
        val methodNameData = byteArrayOf()
        @JvmField
        val methodNameSeed: Int
        @JvmField
        val fieldNameData: ByteArray
        @JvmField
        val fieldNameSeed: Int
        private var reflectionNameData: ByteArray
        @JvmField
        val reflectionNameSeed: Int
        private var cipherKey: Long = 0
        private val toolbarStyleable: IntArray
        /**
         * Used with toolbarStyleable in both theme lookups, so the icon overrides and the colors
         * come from the same style.
         */
        private const val DEF_STYLE_ATTR = 2130969485

        init {
            methodNameSeed = 238
            fieldNameData = byteArrayOf()
            fieldNameSeed = 251
            reflectionNameData = byteArrayOf()
            reflectionNameSeed = 149
            initCipherKey()
            toolbarStyleable = Styleables.ToolbarIcons.attrs
        }

        @JvmStatic
        fun initCipherKey() {
            cipherKey = -7540739488616313646L
        }

        // Decrypts an obfuscated name; the first four chars only seed the decryption.
        private fun decryptName(length: Int, data: CharArray, out: Array<Any?>) {
            val state = StringCipher()
            val chars = StringCipher.decrypt(cipherKey xor 0x7be7a6d9b6d46151L, data, length)
            state.index = 4
            while (state.index < chars.size) {
                state.offset = state.index - 4
                chars[state.index] = (chars[state.index].code.toLong() xor chars[state.index % 4].code.toLong()
                        xor state.offset * (cipherKey xor 0x7be7a6d9b6d46151L)).toInt().toChar()
                state.index++
            }
            out[0] = String(chars, 4, chars.size - 4)
        }

        // Decodes an obfuscated field name.
        private fun decodeFieldName(indexKey: Short, lengthKey: Int, valueKey: Byte): String {
            var index = indexKey + 4
            val length = 5 - lengthKey
            val data = fieldNameData
            var value = 119 - valueKey * 5
            val bytes = ByteArray(length)
            var position = 0
            if (data == null) {
                value = value + -length - 2
            }
            while (true) {
                index++
                bytes[position] = value.toByte()
                if (++position == length) {
                    return java.lang.String(bytes, 0).toString()
                }
                value = value + -data[index] - 2
            }
        }

        // Decodes an obfuscated class or method name.
        private fun decodeMethodName(lengthKey: Int, valueKey: Int, indexKey: Byte): String {
            var index = indexKey * 3 + 4
            val length = lengthKey * 69 + 4
            var value = valueKey * 15 + 99
            val data = methodNameData
            val bytes = ByteArray(length)
            val last = length - 1
            var position = 0
            if (data == null) {
                value += -index
                index++
            }
            while (true) {
                bytes[position] = value.toByte()
                if (position == last) {
                    return java.lang.String(bytes, 0).toString()
                }
                position++
                value += -data[index]
                index++
            }
        }

        // Decodes an obfuscated name used for reflection.
        private fun decodeReflectionName(lengthKey: Byte, valueKey: Int, indexKey: Byte, out: Array<Any?>) {
            val length = lengthKey * 7 + 16
            var index = 41 - indexKey
            val data = reflectionNameData
            val start = valueKey + 97
            val bytes = ByteArray(length)
            var value = length - 1
            decode@ do {
                var delta: Int
                var position: Int
                val last: Int
                if (data == null) {
                    delta = start
                    position = 0
                    last = value
                } else {
                    val first = 0
                    bytes[first] = start.toByte()
                    position = first + 1
                    if (first == value) {
                        break@decode
                    }
                    delta = data[index].toInt()
                    last = value
                    value = start
                }
                while (true) {
                    index++
                    val current = position
                    value = value - delta - 4
                    bytes[current] = value.toByte()
                    position = current + 1
                    if (current == last) {
                        break
                    }
                    delta = data[index].toInt()
                }
            } while (false)
            out[0] = java.lang.String(bytes, 0).toString()
        }
    }

}
