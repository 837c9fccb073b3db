/*
 * Lays out a contextual toolbar's menu items in a row or column, measuring and placing every child
 * itself. setMenuItems splits the given items into start and end lists and swaps them in as
 * children scaled to zero. The nested ItemAnimationSubscriber later animates their scale and
 * signals its emitter when every animation has ended or been canceled. Measuring sizes the view
 * from getContentLength, and layout places start items from the leading edge and end items from
 * the trailing edge, with a larger slot for a leading close button. Orientation, padding and
 * submenu indicator placement depend on the position read from the parent.
 */
package app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.pspdfkit.internal.l6;
import com.pspdfkit.internal.qq;
import com.pspdfkit.ui.toolbar.ContextualToolbarMenuItem;
import com.pspdfkit.ui.toolbar.ToolbarCoordinatorLayout;

import java.util.ArrayList;
import java.util.List;

public final class ContextualMenuLayout extends ViewGroup {
    /**
     * Items placed from the leading edge, in list order; getAllItems returns these ahead of
     * endItems.
     */
    private final List<ContextualToolbarMenuItem> startItems = new ArrayList<>(2);
    private final List<ContextualToolbarMenuItem> endItems = new ArrayList<>(6);
    /**
     * Kept so updateAppearance can reapply it, either as a plain color or as the fill of the
     * rounded drawable.
     */
    private int backgroundColor = Color.BLUE;
    /**
     * Set by setMenuItems when any item has the close-button id; getContentLength then counts one
     * slot at closeItemSize instead of itemSize.
     */
    private boolean hasCloseButton;
    private boolean isSubmenu = false;
    /**
     * Pixel sizes of a regular item and of the close button, filled from 48dp and 56dp by
     * initDimensions in each constructor.
     */
    private int itemSize = 0;
    private int closeItemSize = 0;

    public ContextualMenuLayout(Context context) {
        super(context);
        initDimensions(context);
    }

    public ContextualMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public ContextualMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions(context);
    }

    /**
     * Defaults to TOP when the parent is neither a ToolbarView nor a ToolbarContainer, or when a
     * ToolbarView has no layout params.
     */
    private ToolbarCoordinatorLayout.LayoutParams.Position getPosition() {
        ToolbarCoordinatorLayout.LayoutParams.Position position = ToolbarCoordinatorLayout.LayoutParams.Position.TOP;

        // The position is taken from the parent view.
        if (getParent() instanceof ToolbarView) {
            ToolbarCoordinatorLayout.LayoutParams params = (ToolbarCoordinatorLayout.LayoutParams) ((ToolbarView) getParent()).getLayoutParams();
            if (params != null) {
                // AudioAttributesCompatParcelizer is used when set; otherwise
                // IconCompatParcelizer.
                position = params.AudioAttributesCompatParcelizer != null ? params.AudioAttributesCompatParcelizer : params.IconCompatParcelizer;
            }
        } else if (getParent() instanceof ToolbarContainer) {
            ToolbarContainer container = (ToolbarContainer) getParent();
            position = container.getToolbarPosition();
        }

        return position;
    }

    /**
     * Returning true consumes every touch on the menu's own area so it does not reach the views
     * beneath it.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // Swallow events to disable click propagation
        return true;
    }

    private void updateAppearance() {
        ToolbarCoordinatorLayout.LayoutParams.Position position = getPosition();

        // A submenu stays transparent; otherwise a menu at least as wide as tall gets a plain
        // color and a taller one gets a rectangle with radius 8 on every corner.
        if (isSubmenu) {
            // Submenu does not have background
            super.setBackgroundColor(Color.TRANSPARENT);
        } else if (getWidth() >= getHeight() && !isSubmenu) {
            super.setBackgroundColor(backgroundColor);
        } else {
            // Rounded background
            final GradientDrawable background = new GradientDrawable();
            background.setShape(GradientDrawable.RECTANGLE);
            background.setCornerRadii(new float[] {8, 8, 8, 8, 8, 8, 8, 8});
            background.setColor(backgroundColor);
            IdGenerator.setBackground(this, background);
        }

        // Every item, start and end, gets MediaDescriptionCompat set from the position before
        // RemoteActionCompatParcelizer is called on it; BOTTOM, or any position other than TOP,
        // LEFT or RIGHT, gives NONE.
        for (final ContextualToolbarMenuItem item : getAllItems()) {
            if (position == ToolbarCoordinatorLayout.LayoutParams.Position.TOP || position == ToolbarCoordinatorLayout.LayoutParams.Position.LEFT) {
                item.MediaDescriptionCompat = ContextualToolbarMenuItem.SubmenuIndicatorPosition.BOTTOM_RIGHT;
            } else if (position == ToolbarCoordinatorLayout.LayoutParams.Position.RIGHT) {
                item.MediaDescriptionCompat = ContextualToolbarMenuItem.SubmenuIndicatorPosition.BOTTOM_LEFT;
            } else {
                item.MediaDescriptionCompat = ContextualToolbarMenuItem.SubmenuIndicatorPosition.NONE;
            }

            item.RemoteActionCompatParcelizer();
        }
    }

    /**
     * Converts dp to pixels with the display density and truncates; at density 2.0 this gives 96
     * and 112.
     */
    private void initDimensions(Context context) {
        // Default standard dimensions for toolbar
        itemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
        closeItemSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, context.getResources().getDisplayMetrics());
    }

    /**
     * At TOP the padding is qq.a(getContext(), 8) only for a submenu or when l6.a(getContext(),
     * 540) holds, and 0 otherwise; every other position uses qq.a(getContext(), 8).
     */
    private int getStartPadding() {
        return getPosition() == ToolbarCoordinatorLayout.LayoutParams.Position.TOP ? (isSubmenu || l6.a(getContext(), 540) ? qq.a(getContext(), 8) : 0) : qq.a(getContext(), 8);
    }

    /**
     * Rounds down to a whole item slot past the start padding, then steps back a quarter item.
     * With padding 0 and itemSize 96, an offset of 250 gives floor(250 / 96) = 2, then 1.75 × 96 =
     * 168.
     */
    final int snapToItemStart(int parentOffset) {
        return (int) (getStartPadding() + (Math.floor((double) (parentOffset - getStartPadding()) / itemSize) - 0.25d) * itemSize);
    }

    /**
     * Counts every child at itemSize except one slot at closeItemSize when a close button is
     * present, plus padding at both ends. With four children, a close button, sizes 96 and 112 and
     * padding 0: 3 × 96 + 112 = 400.
     */
    final int getContentLength() {
        return (getChildCount() - 1) * itemSize + (hasCloseButton ? closeItemSize : itemSize) + (getStartPadding() << 1);
    }

    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        // Appearance is refreshed only when the bounds changed, since the background style depends
        // on width versus height.
        if (changed) {
            updateAppearance();
        }
        // True when the menu is at least as wide as tall; items then advance along x and are
        // centered on y, otherwise they advance along y and are centered on x.
        final boolean vertical = getWidth() >= getHeight();

        final int verticalPadding = getStartPadding();
        boolean closeAnchorPositioned = false;
        // All visible views are centered across the menu: on the height when the menu is
        // at least as wide as tall, on the width otherwise.
        // Starting with top/left start items.
        int startCounter = 0;
        for (ContextualToolbarMenuItem item : startItems) {
            // GONE items are skipped without advancing startCounter, so the next visible item
            // takes their slot.
            if (item.getVisibility() == GONE) {
                continue;
            }
            // A close button in the first spot is larger than the other items.
            final boolean isCloseAnchor = item.getId() == com.prirero.reraa17.R.id.pspdf__toolbar_close_button && startCounter == 0;
            int size = isCloseAnchor ? closeItemSize : itemSize;
            if (isCloseAnchor) {
                closeAnchorPositioned = true;
            }

            // Items after the close button are shifted by its extra size.
            final int horizontalMargins = closeAnchorPositioned && startCounter > 0 ? (closeItemSize - itemSize) : 0;

            // With sizes 96 and 112, the close button spans 0 to 112 past the padding, the next
            // item starts at 1 × 96 + 16 = 112 and the one after at 2 × 96 + 16 = 208. Centering
            // clamps to 0 when the menu is smaller than the item.
            int centeredLeft = vertical ? startCounter * size + verticalPadding + horizontalMargins : Math.max((getWidth() - size) / 2, 0);
            int centeredTop = vertical ? Math.max(0, (getHeight() - size) / 2) : startCounter * size + verticalPadding + horizontalMargins;

            item.layout(centeredLeft, centeredTop, centeredLeft + size, centeredTop + size);
            startCounter++;
        }

        // Then positioning end items (right/bottom).
        int endCounter = 0;
        // Walks endItems backwards so the last item sits against the trailing edge and earlier
        // ones stack inward; end items always use itemSize.
        for (int i = endItems.size() - 1; i >= 0; i--) {
            final ContextualToolbarMenuItem item = endItems.get(i);
            if (item.getVisibility() == GONE) {
                continue;
            }

            int size = itemSize;

            // With width 600, itemSize 96 and padding p, the first visible end item gets left =
            // 600 − 96 − p and the next one 600 − 192 − p.
            int centeredLeft = vertical ? getWidth() - (endCounter + 1) * size - verticalPadding : Math.max((getWidth() - size) / 2, 0);
            int centeredTop = vertical ? Math.max(0, (getHeight() - size) / 2) : getHeight() - (endCounter + 1) * size - verticalPadding;

            item.layout(centeredLeft, centeredTop, centeredLeft + size, centeredTop + size);
            endCounter++;
        }
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The same content length bounds both axes: it is the result for UNSPECIFIED and the cap
        // for AT_MOST, while EXACTLY takes the given size.
        final int contentHeight = getContentLength();
        int measuredWidth;
        int measuredHeight;

        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY: {
                measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
                break;
            }
            case MeasureSpec.AT_MOST: {
                measuredWidth = Math.min(MeasureSpec.getSize(widthMeasureSpec), contentHeight);
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            default: {
                measuredWidth = contentHeight;
                break;
            }
        }
        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY: {
                measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
                break;
            }
            case MeasureSpec.AT_MOST: {
                measuredHeight = Math.min(MeasureSpec.getSize(heightMeasureSpec), contentHeight);
                break;
            }
            case MeasureSpec.UNSPECIFIED:
            default: {
                measuredHeight = contentHeight;
                break;
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight);

        // Each child is measured to an exact square, closeItemSize for the close-button id and
        // itemSize for the rest, whatever its visibility.
        final int itemMeasureSpec = MeasureSpec.makeMeasureSpec(itemSize, MeasureSpec.EXACTLY);
        final int closeItemMeasureSpec = MeasureSpec.makeMeasureSpec(closeItemSize, MeasureSpec.EXACTLY);
        final int childCount = getChildCount();
        ContextualToolbarMenuItem child;
        for (int i = 0; i < childCount; i++) {
            // The cast needs every child to be a ContextualToolbarMenuItem; any other child view
            // throws ClassCastException here.
            child = (ContextualToolbarMenuItem) getChildAt(i);
            final boolean isClose = child.getId() == com.prirero.reraa17.R.id.pspdf__toolbar_close_button;
            int maxSize = isClose ? closeItemMeasureSpec : itemMeasureSpec;
            child.measure(maxSize, maxSize);
        }
    }

    /**
     * Returns a new list, start items then end items, so callers can change it without touching
     * the menu's own lists.
     */
    public final List<ContextualToolbarMenuItem> getAllItems() {
        List<ContextualToolbarMenuItem> items = new ArrayList<>(startItems.size() + endItems.size());
        items.addAll(startItems);
        items.addAll(endItems);
        return items;
    }

    /**
     * The superclass is not called directly; updateAppearance picks between a plain color, a
     * rounded drawable or transparency.
     */
    @Override
    public final void setBackgroundColor(int color) {
        backgroundColor = color;
        updateAppearance();
    }

    /**
     * Only requests layout; the background style follows when updateAppearance next runs, from
     * onLayout with changed bounds or from setBackgroundColor.
     */
    public final void setIsSubmenu(boolean isSubmenu) {
        this.isSubmenu = isSubmenu;
        requestLayout();
    }

    /**
     * Items whose Position is START go to startItems and every other value to endItems, keeping
     * input order.
     */
    public final void setMenuItems(List<ContextualToolbarMenuItem> menuItems) {
        // Keep the current items so they can be removed after the lists are rebuilt.
        final List<ContextualToolbarMenuItem> allItems = getAllItems();
        startItems.clear();
        endItems.clear();
        hasCloseButton = false;
        for (ContextualToolbarMenuItem menuItem : menuItems) {
            hasCloseButton |= menuItem.getId() == com.prirero.reraa17.R.id.pspdf__toolbar_close_button;
            if (menuItem.AudioAttributesImplBaseParcelizer == ContextualToolbarMenuItem.Position.START) {
                startItems.add(menuItem);
            } else {
                endItems.add(menuItem);
            }
        }

        // Remove items that will be replaced.
        for (ContextualToolbarMenuItem item : allItems) {
            // Scale is reset to 1 on each removed item, undoing the zero scale it was given when
            // added.
            removeView(item);
            item.setScaleX(1);
            item.setScaleY(1);
        }

        // Add new items scaled down, so they can be animated in.
        for (ContextualToolbarMenuItem item : menuItems) {
            // An item still attached to another parent is detached first, since addView rejects a
            // view that already has a parent.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            item.setScaleX(0);
            item.setScaleY(0);
            addView(item);
        }
    }

    /**
     * Completes its emitter once every item's scale animation has ended or been canceled; visible
     * picks a target scale of 1 or 0.
     */
    static final class ItemAnimationSubscriber implements CompletionSource {

        private final List<ContextualToolbarMenuItem> items;
        private final long duration;
        private CompletionEmitter emitter;
        /**
         * Animations still pending, reset to the item count on each subscribe and decremented by
         * each end or cancel callback.
         */
        private int remaining;
        private final boolean visible;

        ItemAnimationSubscriber(List<ContextualToolbarMenuItem> items, long duration, boolean visible) {
            this.items = items;
            this.duration = duration;
            this.visible = visible;
            this.remaining = items.size();
        }

        @Override
        public final void subscribe(CompletionEmitter emitter) throws Exception {
            // A repeated subscription completes the earlier emitter first, then takes over the
            // countdown.
            if (this.emitter != null) {
                this.emitter.onComplete();
            }
            // An empty list completes at once, since no callback would ever decrement remaining.
            if (items.isEmpty()) {
                emitter.onComplete();
                return;
            }

            this.emitter = emitter;
            this.remaining = items.size();
            for (final ContextualToolbarMenuItem item : items) {
                final ItemAnimationSubscriber subscriber = this;
                IdGenerator.animate(item).scaleX(visible ? 1.0f : 0.0f).scaleY(visible ? 1.0f : 0.0f).setDuration(duration).setInterpolator(new DecelerateInterpolator()).setListener(new AnimationListenerAdapter() {
                    @Override
                    public final void onAnimationCancel(View v) {
                        if (subscriber.emitter != null) {
                            if (--subscriber.remaining == 0) {
                                subscriber.emitter.onComplete();
                            }
                        }

                        // Clears the listener on the animator returned by
                        // IdGenerator.animate(item) once this animation is over.
                        IdGenerator.animate(item)
                                .setListener((AnimatorListener) null);
                    }

                    @Override
                    public final void onAnimationEnd(View v) {
                        if (subscriber.emitter != null) {
                            if (--subscriber.remaining == 0) {
                                subscriber.emitter.onComplete();
                            }
                        }

                        IdGenerator.animate(item)
                                .setListener((AnimatorListener) null);
                    }
                }).start();
            }
        }
    }
}
