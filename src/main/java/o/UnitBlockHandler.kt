package o

// Ignores the result it is given
val UnitBlockHandler = { _: ItemResult -> }
