/*
 * Holds the settings for one card element made of a title, subtitle, side title with an optional
 * action, and an image or user-initials slot, plus its margin. Every value is set once at
 * construction and never changes. The margin is also handed to the ElementConfig base and returned
 * from margin(). equals, hashCode and toString all cover the same full set of properties, so two
 * instances built from the same arguments compare equal and hash alike.
 */
package o

import com.prirero.android.cardblock.elements.CardElementShape
import com.prirero.android.cardblock.elements.text.TextElementStyleType
import com.prirero.android.models.AppScriptInfo

/**
 * Every argument except margin is a plain constructor parameter copied into a same-named val in
 * init. Margin is declared as a private val, so it is stored directly and also passed to
 * ElementConfig.
 */
class NoOpRumMonitor(title: String?, titleColor: String,
                     titleFontSize: Int,
                     titleStyleType: TextElementStyleType,
                     titleMaxNumOfLines: Int,
                     subtitle: String?,
                     subtitleColor: String,
                     subtitleFontSize: Int,
                     subtitleMaxNumOfLines: Int,
                     subtitleStyleType: TextElementStyleType,
                     sideTitle: String?,
                     sideTitleColor: String,
                     sideTitleFontSize: Int,
                     sideTitleStyleType: TextElementStyleType,
                     sideTitleAction: AppScriptInfo?,
                     shouldShowUserInitials: Boolean,
                     imageSrc: String?,
                     imageWidth: Int,
                     imageHeight: Int,
                     imageCornerRadius: Int,
                     imageShape: CardElementShape,

                     private val margin: Margin
): ElementConfig(margin) {

    val title: String?
    val titleColor: String
    val titleFontSize: Int
    /**
     * Though private and unreadable from outside, this and the other two style types still count
     * in equals, hashCode and toString. Two configs that differ only in a style type are therefore
     * unequal.
     */
    private val titleStyleType: TextElementStyleType
    val titleMaxNumOfLines: Int

    val subtitle: String?
    val subtitleColor: String
    val subtitleFontSize: Int
    val subtitleMaxNumOfLines: Int
    private val subtitleStyleType: TextElementStyleType

    val sideTitle: String?
    val sideTitleColor: String
    val sideTitleFontSize: Int
    private val sideTitleStyleType: TextElementStyleType
    val sideTitleAction: AppScriptInfo?

    val shouldShowUserInitials: Boolean
    val imageSrc: String?
    val imageWidth: Int
    val imageHeight: Int
    val imageCornerRadius: Int
    val imageShape: CardElementShape

    /**
     * Each val declared above without an initializer must be assigned exactly once here. Leaving
     * one out would not compile.
     */
    init {
        this.title = title
        this.titleColor = titleColor
        this.titleFontSize = titleFontSize
        this.titleStyleType = titleStyleType
        this.titleMaxNumOfLines = titleMaxNumOfLines
        this.subtitle = subtitle
        this.subtitleColor = subtitleColor
        this.subtitleFontSize = subtitleFontSize
        this.subtitleMaxNumOfLines = subtitleMaxNumOfLines
        this.subtitleStyleType = subtitleStyleType
        this.sideTitle = sideTitle
        this.sideTitleColor = sideTitleColor
        this.sideTitleFontSize = sideTitleFontSize
        this.sideTitleStyleType = sideTitleStyleType
        this.sideTitleAction = sideTitleAction
        this.shouldShowUserInitials = shouldShowUserInitials
        this.imageSrc = imageSrc
        this.imageWidth = imageWidth
        this.imageHeight = imageHeight
        this.imageCornerRadius = imageCornerRadius
        this.imageShape = imageShape
    }

    /**
     * Returns the same Margin object given to the constructor.
     */
    override fun margin(): Margin {
        return margin
    }

    /**
     * Compares every property one by one and returns false at the first mismatch. The nullable
     * fields use !=, which in Kotlin is a null-aware equals call, so two nulls count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NoOpRumMonitor) return false

        if (title != other.title) return false
        if (titleColor != other.titleColor) return false
        if (titleFontSize != other.titleFontSize) return false
        if (titleStyleType != other.titleStyleType) return false
        if (titleMaxNumOfLines != other.titleMaxNumOfLines) return false
        if (subtitle != other.subtitle) return false
        if (subtitleColor != other.subtitleColor) return false
        if (subtitleFontSize != other.subtitleFontSize) return false
        if (subtitleMaxNumOfLines != other.subtitleMaxNumOfLines) return false
        if (subtitleStyleType != other.subtitleStyleType) return false
        if (sideTitle != other.sideTitle) return false
        if (sideTitleColor != other.sideTitleColor) return false
        if (sideTitleFontSize != other.sideTitleFontSize) return false
        if (sideTitleStyleType != other.sideTitleStyleType) return false
        if (sideTitleAction != other.sideTitleAction) return false
        if (shouldShowUserInitials != other.shouldShowUserInitials) return false
        if (imageSrc != other.imageSrc) return false
        if (imageWidth != other.imageWidth) return false
        if (imageHeight != other.imageHeight) return false
        if (imageCornerRadius != other.imageCornerRadius) return false
        if (imageShape != other.imageShape) return false
        // Margin is compared too, so identical content with different spacing is not equal.
        if (margin != other.margin) return false

        return true
    }

    /**
     * Folds each property into an accumulator as result = 31 * result + fieldHash, in the same
     * order equals checks them. Int overflow wraps silently. For example, a null title starts
     * result at 0, so the next step is just titleColor.hashCode().
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + titleColor.hashCode()
        // Int fields are added as their own value, so a titleFontSize of 14 adds 14.
        result = 31 * result + titleFontSize
        result = 31 * result + titleStyleType.hashCode()
        result = 31 * result + titleMaxNumOfLines
        // subtitle is nullable. Kotlin's Any?.hashCode() returns 0 for null, which matches the
        // explicit elvis form used for title.
        result = 31 * result + subtitle.hashCode()
        result = 31 * result + subtitleColor.hashCode()
        result = 31 * result + subtitleFontSize
        result = 31 * result + subtitleMaxNumOfLines
        result = 31 * result + subtitleStyleType.hashCode()
        result = 31 * result + sideTitle.hashCode()
        result = 31 * result + sideTitleColor.hashCode()
        result = 31 * result + sideTitleFontSize
        result = 31 * result + sideTitleStyleType.hashCode()
        result = 31 * result + sideTitleAction.hashCode()
        // a boolean contributes 1 or 0
        result = 31 * result + (if (shouldShowUserInitials) 1 else 0)
        result = 31 * result + imageSrc.hashCode()
        result = 31 * result + imageWidth
        result = 31 * result + imageHeight
        result = 31 * result + imageCornerRadius
        result = 31 * result + imageShape.hashCode()
        result = 31 * result + margin.hashCode()
        return result
    }

    /**
     * Lists all 22 properties, margin included, in constructor order.
     */
    override fun toString(): String {
        return "MediaTextConfig(title=$title, titleColor=$titleColor, titleFontSize=$titleFontSize, titleStyleType=$titleStyleType, " +
                "titleMaxNumOfLines=$titleMaxNumOfLines, subtitle=$subtitle, subtitleColor=$subtitleColor, subtitleFontSize=$subtitleFontSize, " +
                "subtitleMaxNumOfLines=$subtitleMaxNumOfLines, subtitleStyleType=$subtitleStyleType, sideTitle=$sideTitle, " +
                "sideTitleColor=$sideTitleColor, sideTitleFontSize=$sideTitleFontSize, sideTitleStyleType=$sideTitleStyleType, " +
                "sideTitleAction=$sideTitleAction, shouldShowUserInitials=$shouldShowUserInitials, imageSrc=$imageSrc, imageWidth=$imageWidth, " +
                "imageHeight=$imageHeight, imageCornerRadius=$imageCornerRadius, imageShape=$imageShape, margin=$margin)"
    }

    /**
     * Shared style constants. defaultStyle and normalStyle hold the same NORMAL value.
     */
    companion object {
        val boldStyle = TextElementStyleType.BOLD
        val normalStyle = TextElementStyleType.NORMAL
        val defaultStyle = TextElementStyleType.NORMAL
    }
}
