/*
 * Supplies a new PrefetchPositionsImpl on every get(), and nests an ActionMode.Callback that
 * forwards the system's action-mode events to an ActionModeHandler.
 */
package o

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class PrefetchPositionsFactory : Factories.Factory<PrefetchPositions> {

  class ActionCallback(private val handler: ActionModeHandler) : ActionMode.Callback {
    companion object {
      @JvmField
      val instance = PrefetchPositionsFactory()
    }

    override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
      return handler.onActionItemClicked(mode, item)
    }

    override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
      return handler.onCreateActionMode(mode, menu)
    }

    override fun onDestroyActionMode(mode: ActionMode?) {
      // Only the optional onDestroy hook runs; if it is null, destroying the mode does nothing.
      handler.onDestroy?.invoke()
    }

    override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
      // When the mode or the menu is null, the handler is skipped and false is returned.
      return if (mode != null && menu != null) {
        handler.onPrepareActionMode(menu)
        true
      } else {
        false
      }
    }
  }

  override fun get(): PrefetchPositions = PrefetchPositionsImpl()
}
