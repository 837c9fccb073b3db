/*
 * Hosts one PropertyInspector at a time inside a bottom sheet that init creates hidden and that
 * stays a child across resets. displayInspector swaps inspectors, notifies lifecycle listeners and
 * hands the sheet its content. hideInspector, InspectorCancelListener and CurlInterceptor all run
 * ce.e followed by the sheet's a. When the sheet calls onHide, listeners are notified and reset
 * clears the state. updatePadding combines the window inset from fitSystemWindows with the
 * caller's bottom inset to size the sheet, the inspector and this layout's bottom padding.
 */
package o;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.pspdfkit.internal.ce;
import com.pspdfkit.internal.ik;
import com.pspdfkit.internal.mg;
import com.pspdfkit.internal.qb;
import com.pspdfkit.internal.qq;
import com.pspdfkit.internal.ve;
import com.pspdfkit.internal.views.inspector.bottomsheet.a;
import com.pspdfkit.ui.inspector.PropertyInspector;

import java.util.Iterator;

public class InspectorCoordinatorLayout extends CoordinatorLayout implements InspectorController
{
    /**
     * Set from ce.a in displayInspector. reset calls its d but leaves the reference in place.
     */
    private ce.d inspectorHandle;
    /**
     * Iterated to send prepare, display and remove events, and filled through
     * addLifecycleListener.
     */
    public final ve<InspectorController.LifecycleListener> listeners;
    /**
     * The inspector currently shown, or null. displayInspector and isDisplaying compare it by
     * reference.
     */
    PropertyInspector inspector;
    a<PropertyInspector> bottomSheet;
    /**
     * Extra bottom space set through setBottomInset and zeroed by reset. updatePadding adds it to
     * windowBottomInset wherever either is used.
     */
    private int bottomInset;
    /**
     * Bottom system-window inset from the last fitSystemWindows call.
     */
    private int windowBottomInset;
    /**
     * When true, updatePadding keeps this layout's bottom padding at 0.
     */
    private boolean drawUnderBottomInset;
    
    /**
     * Does nothing without an inspector, so inset changes made while none is shown take effect
     * only when displayInspector calls this again. Example: windowBottomInset 48 and bottomInset
     * 100 give the sheet and the inspector 148, and a visible 48-pixel navigation bar gives the
     * layout 48 of bottom padding.
     */
    private void updatePadding() {
        if (this.inspector == null) {
            return;
        }
        this.bottomSheet.setBottomInset(this.windowBottomInset + this.bottomInset);
        final PropertyInspector inspector = this.inspector;
        final int rb = this.windowBottomInset + this.bottomInset;
        // A relayout is requested only when the value actually changes.
        if (inspector.RemoteActionCompatParcelizer != rb) {
            inspector.RemoteActionCompatParcelizer = rb;
            inspector.requestLayout();
        }
        // The window's bottom inset is padded only when the navigation bar is shown and at least that tall.
        int bottomPadding = 0;
        if (!this.drawUnderBottomInset) {
            final Activity activity = qq.a(this);
            // 0x2: View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            final int navigationBarHeight = (activity.getWindow().getDecorView().getSystemUiVisibility() & 0x2) == 0x0
                    ? mg.a(activity) : 0;
            // A hidden navigation bar yields height 0, which passes only when the window inset is
            // also 0, so the padding is 0 either way.
            if (navigationBarHeight >= this.windowBottomInset) {
                bottomPadding = this.windowBottomInset;
            }
        }
        this.setPadding(this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), bottomPadding);
    }
    
    /**
     * Tears down the current inspector: the handle, extra child views, the cancel listener and the
     * caller's bottom inset. It runs on detach and at the end of onHide.
     */
    private void reset() {
        if (this.inspectorHandle != null) {
            this.inspectorHandle.d();
        }
        ce.f(this);
        // Removes anything besides the bottom sheet, such as the touch view displayInspector may
        // add at index 0, and re-adds the sheet as the only child.
        if (this.getChildCount() > 1 || this.getChildAt(0) != this.bottomSheet) {
            this.removeAllViews();
            this.addView((View)this.bottomSheet);
        }
        if (this.inspector != null) {
            this.inspector.IconCompatParcelizer();
            this.inspector.setCancelListener(null);
            this.inspector = null;
        }
        // bottomInset is zeroed without calling updatePadding, and the next displayInspector
        // recomputes the padding.
        this.bottomInset = 0;
    }
    
    /**
     * Sets match-parent layout params, applies elevation from the style, and adds the bottom
     * sheet, set to GONE (8), as this layout's first child.
     */
    private void init(final Context context, final AttributeSet set, final int n) {
        this.setLayoutParams((ViewGroup.LayoutParams)new ViewGroup.LayoutParams(-1, -1));
        // 16843840: android.R.attr.elevation
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, new int[] { 16843840 }, n, 0);
        // Elevation comes from the elevation attribute and falls back to a dimension resource when
        // the attribute is absent. The TypedArray is recycled right after reading it.
        final int dimensionPixelOffset = obtainStyledAttributes.getDimensionPixelOffset(0, context.getResources().getDimensionPixelOffset(2131165760));
        obtainStyledAttributes.recycle();
        IdGenerator.setElevation((View)this, (float)dimensionPixelOffset);
        this.bottomSheet = new a<PropertyInspector>(this.getContext());
        this.bottomSheet.setCallback(new a.a() {
            // Kept across callbacks: onShow stores qb.a's result here, passing the previous value,
            // and onHide hands it to qb.b and clears it.
            private com.pspdfkit.internal.ui.a.b animation;
            
            @Override
            public final void onHide(final a sheet) {
                if (InspectorCoordinatorLayout.this.inspector != null) {
                    // Listeners hear onRemovePropertyInspector before the inspector's
                    // IconCompatParcelizer runs and before reset clears the inspector field.
                    for (final InspectorController.LifecycleListener listener : InspectorCoordinatorLayout.this.listeners) {
                        listener.onRemovePropertyInspector(InspectorCoordinatorLayout.this.inspector);
                    }
                    InspectorCoordinatorLayout.this.inspector.IconCompatParcelizer();
                    if (this.animation != null) {
                        qb.b(InspectorCoordinatorLayout.this.getContext(), this.animation);
                        this.animation = null;
                    }
                }
                InspectorCoordinatorLayout.this.reset();
                ce.f(InspectorCoordinatorLayout.this);
            }
            
            @Override
            public final void onShow(final a sheet) {
                if (InspectorCoordinatorLayout.this.inspector != null) {
                    for (final InspectorController.LifecycleListener listener : InspectorCoordinatorLayout.this.listeners) {
                        listener.onDisplayPropertyInspector(InspectorCoordinatorLayout.this.inspector);
                    }
                    this.animation = qb.a(InspectorCoordinatorLayout.this.getContext(), this.animation);
                }
                // Focusing the inspector matters to CurlInterceptor, which hides only when nothing
                // inside the inspector has focus.
                if (InspectorCoordinatorLayout.this.inspector != null) {
                    InspectorCoordinatorLayout.this.inspector.requestFocus();
                }
            }
        });
        this.bottomSheet.setVisibility(8);
        this.addView((View)this.bottomSheet);
    }
    
    @Override
    public final boolean isDisplaying(final PropertyInspector propertyInspector) {
        ik.a(propertyInspector, "inspector");
        return this.inspector == propertyInspector;
    }
    
    @Override
    public final void addLifecycleListener(final InspectorController.LifecycleListener listener) {
        this.listeners.a(listener);
    }
    
    @Override
    protected boolean fitSystemWindows(final Rect rect) {
        // Left, top and right insets become margins only when the layout params support margins.
        // The bottom inset is stored instead and applied through updatePadding.
        final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams)layoutParams;
            layoutParams2.leftMargin = rect.left;
            layoutParams2.topMargin = rect.top;
            layoutParams2.rightMargin = rect.right;
            this.setLayoutParams((ViewGroup.LayoutParams)layoutParams2);
        }
        this.windowBottomInset = rect.bottom;
        this.updatePadding();
        // Returning false leaves the insets unconsumed for other views.
        return false;
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.reset();
    }
    
    @Override
    public void setBottomInset(final int bottomInset) {
        // Passing the same value again skips the padding recomputation.
        if (this.bottomInset == bottomInset) {
            return;
        }
        this.bottomInset = bottomInset;
        this.updatePadding();
    }
    
    @Override
    public void setDrawUnderBottomInset(final boolean drawUnderBottomInset) {
        if (this.drawUnderBottomInset != drawUnderBottomInset) {
            this.drawUnderBottomInset = drawUnderBottomInset;
            this.updatePadding();
        }
    }
    
    @Override
    public void setFitsSystemWindows(final boolean b) {
        // Always passes false to the superclass, whatever the argument.
        super.setFitsSystemWindows(false);
    }
    
    /**
     * Returns false when this exact inspector is already shown. Otherwise, a current inspector
     * first goes through the hide steps with false. The new one is then wired up, padded, placed
     * in the sheet and announced through onPreparePropertyInspector before the sheet's b is
     * called.
     */
    @Override
    public final boolean displayInspector(final PropertyInspector inspector, final boolean b) {
        if (this.inspector != null && this.inspector == inspector) {
            return false;
        }
        if (this.inspector != null) {
            ce.e(this);
            this.bottomSheet.a(false);
        }
        this.inspector = inspector;
        inspector.setCancelListener(new InspectorCancelListener(this));
        // When the inspector's IconCompatParcelizer flag is set, a transparent, silent, full-size
        // view goes under the sheet at index 0 with a NotificationLifecycleCallback touch
        // listener. reset removes it later.
        if (inspector.IconCompatParcelizer) {
            final View view = new View(this.getContext());
            view.setOnTouchListener(new NotificationLifecycleCallback(this));
            view.setBackgroundColor(0);
            view.setSoundEffectsEnabled(false);
            this.addView(view, 0, (ViewGroup.LayoutParams)new FrameLayout.LayoutParams(-1, -1));
        }
        this.updatePadding();
        this.bottomSheet.setContentView((View)inspector);
        // The CurlInterceptor built here ties this inspector to the handle that reset later calls
        // d on.
        this.inspectorHandle = ce.a(this, new CurlInterceptor(this, inspector));
        final Iterator<InspectorController.LifecycleListener> iterator2 = this.listeners.iterator();
        while (iterator2.hasNext()) {
            iterator2.next().onPreparePropertyInspector(this.inspector);
        }
        // The flag is true only when b is true and the handle's b returns false. For example, b
        // true with a handle b of true passes false.
        this.bottomSheet.b(b && !this.inspectorHandle.b());
        return true;
    }
    
    @Override
    public final boolean hideInspector(final boolean b) {
        // With no inspector, this returns false and leaves the sheet untouched.
        if (this.inspector == null) {
            return false;
        }
        ce.e(this);
        this.bottomSheet.a(b);
        return true;
    }
    
    public InspectorCoordinatorLayout(final Context context) {
        super(context);
        // Fields are assigned before init, which installs the sheet callback that reads listeners.
        this.listeners = new ve<InspectorController.LifecycleListener>();
        this.drawUnderBottomInset = false;
        this.init(context, null, 0);
    }
    
    public InspectorCoordinatorLayout(final Context context, final AttributeSet set) {
        super(context, set);
        this.listeners = new ve<InspectorController.LifecycleListener>();
        this.drawUnderBottomInset = false;
        this.init(context, set, 0);
    }
    
    public InspectorCoordinatorLayout(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.listeners = new ve<InspectorController.LifecycleListener>();
        this.drawUnderBottomInset = false;
        this.init(context, set, n);
    }
}
