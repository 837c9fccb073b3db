/*
 * Holds the layout and text styling of an image element; margin is passed to the ElementConfig
 * base, and only width and height are exposed to Java as plain fields.
 */
package o

data class ImageConfig(
        override val margin: Margin,
        @JvmField val width: Int,
        @JvmField val height: Int,
        private val maxWidth: Int,
        private val cornerRadius: Int,
        private val title: String,
        private val titleColor: String,
        private val titleSize: Int,
        private val titleStyle: String,
        private val titleMaxLines: Int,
        private val subtitle: String,
        private val subtitleColor: String,
        private val subtitleSize: Int,
        private val subtitleStyle: String,
        private val overlayColor: String,
        private val overlayOpacity: Float
) : ElementConfig(margin)
