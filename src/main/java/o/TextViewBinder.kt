package o

import android.widget.TextView

import kotlin.jvm.functions.Function1

public abstract class TextViewBinder {
  /**
   * Binds the given `iconUrl` to the `into` view.
   *
   * @param into     The target being updated.
   * @param iconUrl  The value to bind to `into`.
   */
  public abstract fun bind(into: TextView, iconUrl: String)

  public interface Builder {
    public fun withTiming(timing: Timing): Builder

    public fun build(): TextViewBinder
  }

  public interface Callbacks {
    /**
     * Either getter may return null instead of a function, so callers must check before invoking
     * it with an Int.
     */
    public fun failure(): Function1<Int, Any?>?

    public fun success(): Function1<Int, Any?>?
  }
}
