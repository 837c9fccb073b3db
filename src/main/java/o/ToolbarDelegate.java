/*
 * Adapts a Toolbar widget to the ActionBarBase API. Title, custom view, visibility, display-option
 * and overflow calls are forwarded to a ToolbarWrapper, while menu events are routed to a
 * Window.Callback. Item clicks on the toolbar go straight to the window callback. Menu contents
 * are rebuilt by a Runnable posted on the toolbar view whenever invalidateOptionsMenu is called.
 * getMenu installs the panel and presenter callbacks on its first use, and the inner callback
 * classes relay menu open and close events back to the window callback.
 */
package o;

import android.content.Context;
import android.content.res.Configuration;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * This class wraps the actual on-screen toolbar widget and adapts it to a
 * {@link ActionBarBase}.
 */
final class ToolbarDelegate extends ActionBarBase {
    final ToolbarWrapper toolbarWrapper;
    final Window.Callback windowCallback;
    final PanelFeatureHost.Callback menuCallback;

    /**
     * Last mode passed to dispatchOverlayModeChanged; it starts as false.
     */
    private boolean overlayActionMode;
    /**
     * Becomes true once getMenu has installed the menu callbacks, so they are installed on the
     * first call only.
     */
    private boolean menuInitialized;
    /**
     * Set by MenuCallback.onPreparePanel the first time feature 0 is prepared, which limits
     * setMenuPrepared to a single call.
     */
    boolean menuCreated;
    private ArrayList<ActionBarBase.OverlayListener> overlayListeners = new ArrayList<>();

    /**
     * Rebuilds the menu through the window callback, holding back item change
     * notifications until it is done.
     */
    private final Runnable menuRefresher = new Runnable() {
        @Override
        public final void run() {
            final ToolbarDelegate registry = ToolbarDelegate.this;
            final Menu menu = registry.getMenu();
            // Dispatch is held back only when the menu is a PanelMenu; any other Menu is rebuilt
            // with plain clear, create and prepare calls.
            final PanelMenu mb = (menu instanceof PanelMenu) ? (PanelMenu) menu : null;

            // If dispatch is already being held back, the pending-change flags are left untouched.
            if (mb != null && !mb.preventDispatchingItemsChanged) {
                mb.preventDispatchingItemsChanged = true;
                mb.itemsChangedWhileDispatchPrevented = false;
                mb.structureChangedWhileDispatchPrevented = false;
            }

            try {
                menu.clear();

                // The && short-circuits, so onPreparePanel is asked only after onCreatePanelMenu
                // returned true, and both must succeed for the items to stay.
                boolean defaultCreated = registry.windowCallback.onCreatePanelMenu(0, menu)
                        && registry.windowCallback.onPreparePanel(0, null, menu);

                if (!defaultCreated) {
                    // Clearing again drops any items added by a create or prepare step that then
                    // returned false.
                    menu.clear();
                }
            } finally {
                // This runs even if a callback throws, so dispatch is re-enabled. Any changes held
                // back are then sent as one onItemsChanged call, passing whether the structure
                // changed.
                if (mb != null) {
                    mb.preventDispatchingItemsChanged = false;

                    if (mb.itemsChangedWhileDispatchPrevented) {
                        mb.itemsChangedWhileDispatchPrevented = false;
                        mb.onItemsChanged(mb.structureChangedWhileDispatchPrevented);
                    }
                }
            }
        }
    };

    private final Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {

        @Override
        public final boolean onMenuItemClick(final MenuItem item) {
            // Every toolbar item click is passed with feature id 0, the same id the refresher uses
            // to build the menu.
            return ToolbarDelegate.this.windowCallback.onMenuItemSelected(0, item);
        }
    };

    ToolbarDelegate(final Toolbar toolbar, final CharSequence title, final Window.Callback windowCallback) {
        this.toolbarWrapper = new ToolbarWidgetWrapper(toolbar, false);
        this.windowCallback = windowCallback;
        // The wrapper gets the same window callback this class keeps, so both report to one
        // callback.
        toolbarWrapper.setWindowCallback(windowCallback);
        toolbar.setOnMenuItemClickListener(this.menuItemClickListener);
        this.toolbarWrapper.setWindowTitle(title);
        this.menuCallback = new ToolbarDelegate.MenuCallback();
    }

    @Override
    public final void setCustomView(final View contentView, final ActionBarBase.LayoutParams params) {
        // Params are applied only to a non-null view; a null view is still passed on to the
        // wrapper.
        if (contentView != null) {
            contentView.setLayoutParams(params);
        }

        this.toolbarWrapper.setCustomView(contentView);
    }

    @Override
    public final Context getContext() {
        return this.toolbarWrapper.getContext();
    }

    @Override
    public final void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public final void setTitle(final CharSequence title) {
        this.toolbarWrapper.setTitle(title);
    }

    @Override
    public final void setWindowTitle(final CharSequence title) {
        this.toolbarWrapper.setWindowTitle(title);
    }

    @Override
    public final View getCustomView() {
        return this.toolbarWrapper.getCustomView();
    }

    @Override
    public final int getDisplayOptions() {
        return this.toolbarWrapper.getDisplayOptions();
    }

    @Override
    public final void show() {
        // 0 and 8 are View.VISIBLE and View.GONE, so hide also frees the toolbar's layout space.
        this.toolbarWrapper.setVisibility(0);
    }

    @Override
    public final void hide() {
        this.toolbarWrapper.setVisibility(8);
    }

    @Override
    public final boolean isShowing() {
        // Only VISIBLE (0) counts as showing; an INVISIBLE toolbar reports false.
        return this.toolbarWrapper.getVisibility() == 0;
    }

    @Override
    public final boolean openOptionsMenu() {
        return this.toolbarWrapper.showOverflowMenu();
    }

    @Override
    public final boolean closeOptionsMenu() {
        return this.toolbarWrapper.hideOverflowMenu();
    }

    @Override
    public final boolean invalidateOptionsMenu() {
        // Removing any pending refresh first means that several calls made before the next run
        // lead to a single rebuild. The method always returns true.
        this.toolbarWrapper.getViewGroup().removeCallbacks(this.menuRefresher);
        // Schedule the menu refresh on the toolbar view.
        IdGenerator.postOnAnimation(this.toolbarWrapper.getViewGroup(), this.menuRefresher);
        return true;
    }

    @Override
    public final boolean collapseActionView() {
        // Returns true only when an expanded action view was actually collapsed.
        if (this.toolbarWrapper.hasExpandedActionView()) {
            this.toolbarWrapper.collapseActionView();
            return true;
        }
        return false;
    }

    @Override
    public final boolean onMenuKeyEvent(final KeyEvent event) {
        // Action 1 is KeyEvent.ACTION_UP, so the overflow opens when the key is released; the
        // event is reported as handled on both down and up.
        if (event.getAction() == 1) {
            this.toolbarWrapper.showOverflowMenu();
        }

        return true;
    }

    @Override
    public final boolean onKeyShortcut(final int keyCode, final KeyEvent event) {
        final Menu menu = this.getMenu();
        if (menu != null) {
            // A null event falls back to the virtual keyboard's character map.
            final int deviceId = event != null ? event.getDeviceId() : KeyCharacterMap.VIRTUAL_KEYBOARD;
            final KeyCharacterMap characterMap = KeyCharacterMap.load(deviceId);
            // Keyboard type 1 is KeyCharacterMap.NUMERIC; any other type switches the menu to
            // qwerty shortcut matching.
            menu.setQwertyMode(characterMap.getKeyboardType() != 1);
            return menu.performShortcut(keyCode, event, 0);
        }
        return false;
    }

    @Override
    final void onDestroy() {
        // Drops a posted refresh so it cannot rebuild the menu after destruction.
        this.toolbarWrapper.getViewGroup().removeCallbacks(this.menuRefresher);
    }

    @Override
    public final void dispatchOverlayModeChanged(final boolean overlayMode) {
        // Repeated calls with the current value return at once, and only a change is stored.
        if (overlayMode == this.overlayActionMode) {
            return;
        }

        this.overlayActionMode = overlayMode;

        for (int listenerCount = this.overlayListeners.size(), listenerIndex = 0; listenerIndex < listenerCount; ++listenerIndex) {
            this.overlayListeners.get(listenerIndex);
        }
    }

    final Menu getMenu() {
        // The callbacks are attached before the wrapper's menu is returned, so even the first
        // caller gets a menu that is wired to them.
        if (!this.menuInitialized) {
            this.toolbarWrapper.setMenuCallbacks(new ToolbarDelegate.PanelCallback(), new ToolbarDelegate.MenuPresenterCallback());
            this.menuInitialized = true;
        }

        return this.toolbarWrapper.getMenu();
    }

    @Override
    public final void setHomeAsUpEnabled(final boolean enable) {
        // Only bit 0x4 changes. With flags 0xE and enable false, 0 & 0x4 | 0xE & ~0x4 gives 0xA;
        // with enable true it gives 0xE.
        final int change = enable ? 4 : 0;
        final int flags = this.toolbarWrapper.getDisplayOptions();
        this.toolbarWrapper.setDisplayOptions(change & 0x4 | flags & ~0x4);
    }

    @Override
    public final void setShowHomeEnabled(final boolean showHome) {
        // Same pattern as above, toggling only bit 0x2.
        final int change = showHome ? 2 : 0;
        final int flags = this.toolbarWrapper.getDisplayOptions();
        this.toolbarWrapper.setDisplayOptions(change & 0x2 | flags & ~0x2);
    }

    @Override
    public final void setShowTitleEnabled(final boolean showTitle) {
        // Same pattern for bit 0x8: flags 0x2 with showTitle true become 0x8 | 0x2 = 0xA.
        final int change = showTitle ? 8 : 0;
        final int flags = this.toolbarWrapper.getDisplayOptions();
        this.toolbarWrapper.setDisplayOptions(change & 0x8 | flags & ~0x8);
    }

    @Override
    public final void setShowCustomEnabled(final boolean showCustom) {
    }

    @Override
    public final void setNestingEnabled(final boolean shouldNest) {
    }

    /**
     * Window panel callback created in the constructor and held in menuCallback.
     */
    final class MenuCallback implements PanelFeatureHost.Callback {
        @Override
        public final boolean onPreparePanel(int featureId) {
            // Only the first preparation of feature 0 triggers setMenuPrepared; the method returns
            // false in every case.
            if (featureId == 0 && !ToolbarDelegate.this.menuCreated) {
                ToolbarDelegate.this.toolbarWrapper.setMenuPrepared();
                ToolbarDelegate.this.menuCreated = true;
            }

            return false;
        }

        @Override
        public final View onCreatePanelView(int featureId) {
            // Feature 0 gets a fresh empty View built from the wrapper's context; every other
            // feature gets null.
            if (featureId == 0) {
                return new View(ToolbarDelegate.this.toolbarWrapper.getContext());
            } else {
                return null;
            }
        }
    }

    /**
     * Menu callback handed to the wrapper in getMenu; it leaves item selection unhandled by
     * returning false.
     */
    final class MenuPresenterCallback implements PanelMenu.Callback {
        @Override
        public final boolean onMenuItemSelected(PanelMenu menu, MenuItem item) {
            return false;
        }

        @Override
        public final void onMenuModeChange(PanelMenu menu) {
            // While the overflow is showing, a mode change reports the panel as closed with
            // feature id 108. Otherwise it is reported as opened, but only if the window callback
            // agrees to prepare panel 0 with this menu.
            if (ToolbarDelegate.this.toolbarWrapper.isOverflowMenuShowing()) {
                ToolbarDelegate.this.windowCallback.onPanelClosed(108, menu);
            } else if (ToolbarDelegate.this.windowCallback.onPreparePanel(0, null, menu)) {
                ToolbarDelegate.this.windowCallback.onMenuOpened(108, menu);
            }
        }
    }

    /**
     * Presenter callback handed to the wrapper in getMenu; it reports each submenu open to the
     * window callback with feature id 108 and marks it handled.
     */
    final class PanelCallback implements MenuPresenter.Callback {
        private boolean dispatching;

        @Override
        public final boolean onOpenSubMenu(final PanelMenu menu) {
            ToolbarDelegate.this.windowCallback.onMenuOpened(108, menu);
            return true;
        }

        @Override
        public final void onCloseMenu(final PanelMenu menu, final boolean clearMenus) {
            // Re-entry guard: a nested onCloseMenu raised while popups are being dismissed or
            // while onPanelClosed runs returns at once, so each outer call reports the close only
            // once.
            if (this.dispatching) {
                return;
            }

            this.dispatching = true;
            ToolbarDelegate.this.toolbarWrapper.dismissPopupMenus();
            ToolbarDelegate.this.windowCallback.onPanelClosed(108, menu);
            this.dispatching = false;
        }
    }
}
