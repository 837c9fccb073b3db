package o

/**
   * A mutable [Modifiers] set, initialized with the entries of another [Modifiers].
   */
  internal class ModifierSet : Modifiers {

    constructor() : this(Modifiers.Empty)

    constructor(modifier: Modifiers) {
      entries.putAll(modifier.entries)
    }

    /**
     * Unchecked cast; relies on each key only ever holding values of its own type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Modifiers.Key<T>): T? = entries[key] as T?

  }
