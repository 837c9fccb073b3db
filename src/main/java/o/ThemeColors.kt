/*
 * Groups theme state in two layers: ThemeColors holds three helper objects, and its nested Colors
 * class stores twelve Long colors and one light-mode flag, each inside a ValueProvider made by
 * ValueFactory.create with LazyOutputPolicy. Colors keeps no raw copies of its constructor
 * arguments. Its copy and toString get the values back by reading each provider's value and
 * casting it, so every color provider must still hold a ColorValue when either is called. copy
 * builds its result through the same constructor, so the new instance gets providers made the same
 * way.
 */
package o

import android.graphics.PathMeasure

/**
 * The primary constructor is private, so code outside this class can only create instances through
 * the no-argument constructor below.
 */
public class ThemeColors private constructor(
  @JvmField public val first: KeyInputInfo,
  @JvmField public val second: PathMeasureHolder,
  @JvmField public val third: KeyInputInfo,
) {
  /**
   * Each call creates two separate MaxLinesHeightInfo objects and a new PathMeasure wrapped by
   * PathMeasures.Wrapper, so two ThemeColors built this way never share these helpers, and first
   * and third are distinct objects.
   */
  public constructor() : this(
    MaxLinesHeightInfo(),
    PathMeasures.Wrapper(PathMeasure()),
    MaxLinesHeightInfo(),
  )

  /**
   * The arguments are plain Long and Boolean values that live only inside the providers below,
   * which is why copy's defaults unwrap each provider's value instead of reading a stored field.
   */
  public class Colors(
    primary: Long,
    primaryVariant: Long,
    secondary: Long,
    secondaryVariant: Long,
    background: Long,
    surface: Long,
    error: Long,
    onPrimary: Long,
    onSecondary: Long,
    onBackground: Long,
    onSurface: Long,
    onError: Long,
    isLight: Boolean,
  ) {
    // Each color is wrapped by ColorValue.of before it reaches ValueFactory.create, and @JvmField
    // exposes the provider to Java as a plain field. copy and toString cast value back to
    // ColorValue, so a provider that holds any other type makes them throw ClassCastException.
    @JvmField
    public val primary: ValueProvider =
        ValueFactory.create(ColorValue.of(primary), LazyOutputPolicy)

    @JvmField
    public val primaryVariant: ValueProvider =
        ValueFactory.create(ColorValue.of(primaryVariant), LazyOutputPolicy)

    @JvmField
    public val secondary: ValueProvider =
        ValueFactory.create(ColorValue.of(secondary), LazyOutputPolicy)

    @JvmField
    public val secondaryVariant: ValueProvider =
        ValueFactory.create(ColorValue.of(secondaryVariant), LazyOutputPolicy)

    @JvmField
    public val background: ValueProvider =
        ValueFactory.create(ColorValue.of(background), LazyOutputPolicy)

    @JvmField
    public val surface: ValueProvider =
        ValueFactory.create(ColorValue.of(surface), LazyOutputPolicy)

    @JvmField
    public val error: ValueProvider =
        ValueFactory.create(ColorValue.of(error), LazyOutputPolicy)

    @JvmField
    public val onPrimary: ValueProvider =
        ValueFactory.create(ColorValue.of(onPrimary), LazyOutputPolicy)

    @JvmField
    public val onSecondary: ValueProvider =
        ValueFactory.create(ColorValue.of(onSecondary), LazyOutputPolicy)

    @JvmField
    public val onBackground: ValueProvider =
        ValueFactory.create(ColorValue.of(onBackground), LazyOutputPolicy)

    @JvmField
    public val onSurface: ValueProvider =
        ValueFactory.create(ColorValue.of(onSurface), LazyOutputPolicy)

    @JvmField
    public val onError: ValueProvider =
        ValueFactory.create(ColorValue.of(onError), LazyOutputPolicy)

    // Unlike the colors, isLight goes to ValueFactory.create without a ColorValue wrapper, so copy
    // and toString cast its value straight to Boolean.
    @JvmField
    public val isLight: ValueProvider =
        ValueFactory.create(isLight, LazyOutputPolicy)

    /** Returns a new instance, taking each value not given from this one. */
    public fun copy(
      primary: Long = (this.primary.value as ColorValue).value,
      primaryVariant: Long = (this.primaryVariant.value as ColorValue).value,
      secondary: Long = (this.secondary.value as ColorValue).value,
      secondaryVariant: Long = (this.secondaryVariant.value as ColorValue).value,
      background: Long = (this.background.value as ColorValue).value,
      surface: Long = (this.surface.value as ColorValue).value,
      error: Long = (this.error.value as ColorValue).value,
      onPrimary: Long = (this.onPrimary.value as ColorValue).value,
      onSecondary: Long = (this.onSecondary.value as ColorValue).value,
      onBackground: Long = (this.onBackground.value as ColorValue).value,
      onSurface: Long = (this.onSurface.value as ColorValue).value,
      onError: Long = (this.onError.value as ColorValue).value,
      isLight: Boolean = this.isLight.value as Boolean,
    ): Colors = Colors(
      primary,
      primaryVariant,
      secondary,
      secondaryVariant,
      background,
      surface,
      error,
      onPrimary,
      onSecondary,
      onBackground,
      onSurface,
      onError,
      isLight,
    )

    // Each color is printed through ColorValue.format, while isLight is printed as the bare
    // Boolean. Fields appear in constructor order, giving output shaped like "Colors(primary=…, …,
    // onError=…, isLight=true)".
    public override fun toString(): String =
        "Colors(primary=${ColorValue.format((this.primary.value as ColorValue).value)}," +
        " primaryVariant=${ColorValue.format((this.primaryVariant.value as ColorValue).value)}," +
        " secondary=${ColorValue.format((this.secondary.value as ColorValue).value)}," +
        " secondaryVariant=${ColorValue.format((this.secondaryVariant.value as ColorValue).value)}," +
        " background=${ColorValue.format((this.background.value as ColorValue).value)}," +
        " surface=${ColorValue.format((this.surface.value as ColorValue).value)}," +
        " error=${ColorValue.format((this.error.value as ColorValue).value)}," +
        " onPrimary=${ColorValue.format((this.onPrimary.value as ColorValue).value)}," +
        " onSecondary=${ColorValue.format((this.onSecondary.value as ColorValue).value)}," +
        " onBackground=${ColorValue.format((this.onBackground.value as ColorValue).value)}," +
        " onSurface=${ColorValue.format((this.onSurface.value as ColorValue).value)}," +
        " onError=${ColorValue.format((this.onError.value as ColorValue).value)}," +
        " isLight=${this.isLight.value as Boolean})"
  }
}
