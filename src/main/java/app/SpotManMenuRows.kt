/*
 * Draws the rows of a side menu as Compose UI: a sync row, item and tab-bar item rows, section
 * headers, and a profile row with an avatar. Each row resolves its own theme JSON through
 * `getRow`, using the row's render type, the parent theme from a composition local and the row's
 * own override node. Colours and text styles are then read from that node. The item and tab-bar
 * wrappers and the sync row all funnel into `SpotManItemRow`, so its layout, dimming and badge
 * rules apply to all three. The profile row positions its pieces with ConstraintLayout, and
 * `AvatarPic` swaps in a placeholder picture when loading fails. The class itself is also a SQLite
 * open-helper factory that hands every request to the framework implementation.
 */
package app

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import coil.transform.CircleCropTransformation
import com.fasterxml.jackson.databind.JsonNode
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.helpers.Themer
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.spotmanmenu.rows.HeaderRow
import com.prirero.android.spotmanmenu.rows.ItemRow
import com.prirero.android.spotmanmenu.rows.ProfileRow
import com.prirero.android.spotmanmenu.rows.SyncRow
import com.prirero.android.spotmanmenu.rows.TabBarItemRow
import com.prirero.reraa17.R
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.LocalTranslations as LocalTranslator
import o.initials

class SpotManMenuRows : SupportSQLiteOpenHelper.Factory {

    /**
     * Holds no state of its own; every composable reads themes, styles and translations from
     * composition locals at call time.
     */
    companion object {
        @JvmStatic
        @Composable
        fun SyncRowContent(row: SyncRow, isMenu: Boolean, onClick: () -> Unit) {
            // The contrast helper decides both band colours and the label colour: Dark appearance
            // takes theme colours, any other appearance uses fixed light literals.
            val contrastModeHelper = LocalContrastModeHelper.current
            // A 16dp band above the item gives the sync entry visual separation from the rows
            // before it.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(16.dp)
                    .background(
                        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark)
                            Color(contrastModeHelper.colorOr(ContrastModeColor.Background2))
                        else Color(0xD9F7F7F7)
                    )
            ) {}
            // Passes a null badge and isLastItem false, so this row never shows a count and is
            // never dimmed or made unclickable.
            SpotManItemRow(row.title, null, row.imgUrl, row.rowThemeOverride, isMenu, false, onClick)
            Box(
                modifier = Modifier
                    .background(
                        if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark)
                            Color(contrastModeHelper.colorOr(ContrastModeColor.Background2))
                        else Color(0xD9F7F7F7)
                    )
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // The label is the translated prefix, one space, then `lastUpdateDate` as the row
                // supplies it, with no date formatting done here.
                Text(
                    text = "${LocalTranslator.current.translate("sync.last_update")} ${row.lastUpdateDate}",
                    color = if (contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark)
                        Color(contrastModeHelper.colorOr(ContrastModeColor.Foreground2))
                    else Color(0xFF747576),
                    fontSize = 12.sp
                )
            }
        }

        /**
         * Shared body for plain, tab-bar and sync rows. It is a 72dp tappable line with the title
         * taking the free width and an optional icon with a badge at the end. Below it sits a
         * divider, unless the row is shown inside the menu.
         */
        @JvmStatic
        @Composable
        fun SpotManItemRow(
            title: String, badge: String?, imgUrl: String?, rowThemeOverride: JsonNode, isMenu: Boolean,
            isLastItem: Boolean, onClick: () -> Unit = {}
        ) {
            val styles = LocalStyleProvider.current
            val parentTheme = LocalParentTheme.current
            val themeHelper = LocalThemeHelper.current
            // Remembered without keys, so the theme resolved on first composition is reused at
            // this call site even if `rowThemeOverride` later differs.
            val row = remember { themeHelper.requireTheme().getRow(RowRenderType.SpotManItemRow.rowType, parentTheme, rowThemeOverride) }
            // Also remembered once; the divider below reuses this style's colour so it matches the
            // title.
            val titleStyle = remember { styles.textStyle("title", row, ContrastModeColor.Foreground2) }
            // With isLastItem true, the whole column, divider included, is drawn at 0.1 alpha.
            Column(
                modifier = Modifier
                    .background(Color(Themer.colorFromNode("", row, ContrastModeColor.Background4)))
                    .alpha(if (isLastItem) 0.1f else 1.0f)
            ) {
                Row(
                    modifier = Modifier
                        .background(Color(Themer.colorFromNode("", row, ContrastModeColor.Background4)))
                        // Dimmed rows ignore clicks
                        .clickable { if (!isLastItem) onClick() }
                        .padding(start = 16.dp, end = 16.dp)
                        .height(72.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Weight 1 lets the title take whatever width the image box leaves, pushing
                    // the image to the end. Titles longer than three lines end in an ellipsis.
                    Text(
                        text = title,
                        modifier = Modifier.weight(1.0f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                        style = titleStyle
                    )
                    // Image and badge share one Box, so the badge sits on the image's top-end
                    // corner. With no image the box shrinks to just the badge.
                    Box {
                        // Treats an empty string like null, so a row with "" as its URL shows no
                        // image instead of a failed load.
                        val imageUrl = if (!imgUrl.isNullOrEmpty()) imgUrl else null
                        if (imageUrl != null) {
                            // The tint is optional; when the style has no tint for the image view
                            // the icon keeps its own colours.
                            val colorFilter = styles.tintColor(row, "image_view")?.let { ColorFilter.tint(it) }
                            Image(
                                painter = rememberAsyncImagePainter(imageUrl),
                                contentDescription = null,
                                modifier = Modifier.size(32.dp),
                                colorFilter = colorFilter
                            )
                        }
                        // Anything that is not a whole number parses to 0. For example "5" shows
                        // 5, while null, "abc" and "-2" all hide the badge, because only counts
                        // above zero are drawn.
                        val badgeCount = badge?.toIntOrNull() ?: 0
                        if (badgeCount > 0) {
                            Text(
                                text = badgeCount.toString(),
                                modifier = Modifier
                                    .align(Alignment.TopEnd)
                                    .background(styles.backgroundColor("badge", row), CircleShape)
                                    .padding(horizontal = 4.dp, vertical = 0.dp),
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center,
                                style = styles.textStyle("badge", row, ContrastModeColor.Primary)
                            )
                        }
                    }
                }
                // Outside the menu each row ends with a faint inset divider; inside the menu rows
                // are stacked without one.
                if (!isMenu) {
                    Divider(
                        modifier = Modifier
                            .padding(start = 16.dp, end = 16.dp)
                            .alpha(0.1f),
                        color = titleStyle.color,
                        thickness = 1.dp
                    )
                }
            }
        }

        /**
         * Adapts an ItemRow to the shared item layout, forwarding its badge and the caller's
         * dimming flag unchanged.
         */
        @JvmStatic
        @Composable
        fun SpotManItemRowWrapper(row: ItemRow, isLastItem: Boolean, isMenu: Boolean, onClick: () -> Unit) {
            SpotManItemRow(row.title, row.badge, row.imgUrl, row.rowThemeOverride, isMenu, isLastItem, onClick)
        }

        /**
         * Same mapping as the plain item wrapper but for tab-bar rows, so both kinds look and
         * behave identically.
         */
        @JvmStatic
        @Composable
        fun SpotManTabBarItemRow(row: TabBarItemRow, isLastItem: Boolean, isMenu: Boolean, onClick: () -> Unit) {
            SpotManItemRow(row.title, row.badge, row.imgUrl, row.rowThemeOverride, isMenu, isLastItem, onClick)
        }

        @JvmStatic
        @Composable
        fun SpotManHeaderRow(row: HeaderRow) {
            val styles = LocalStyleProvider.current
            val parentTheme = LocalParentTheme.current
            // Resolved through the singleton helper and not remembered, so the header's theme is
            // looked up again on every recomposition.
            val rowTheme: JsonNode = ThemeHelper.getInstance().requireTheme().getRow(RowRenderType.SpotManSectionHeaderRow.rowType, parentTheme, row.rowThemeOverride)
            // A fixed 40dp strip whose background comes from the resolved header theme.
            Row(
                modifier = Modifier
                    .height(40.dp)
                    .fillMaxWidth()
                    .background(styles.color(rowTheme, "", ContrastModeColor.Background4)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = row.title,
                    modifier = Modifier.padding(start = 16.dp),
                    fontWeight = FontWeight.SemiBold,
                    style = styles.textStyle("title", rowTheme, ContrastModeColor.Foreground2)
                )
            }
        }

        /**
         * Profile header: a cover picture, then a title row with a gear icon, a subtitle, an
         * events row and a divider stacked below it. An avatar circle straddles the picture's
         * bottom edge, and initials are drawn under it when the profile is selected.
         */
        @JvmStatic
        @Composable
        fun SpotManNewProfileRow(row: ProfileRow, isSelected: Boolean, onClick: () -> Unit, onLongClick: () -> Unit) {
            val styles = LocalStyleProvider.current
            val parentTheme = LocalParentTheme.current
            // Unlike the text styles below, the row theme is remembered, so only the first
            // `rowThemeOverride` seen here takes effect.
            val rowTheme: JsonNode = remember {
                ThemeHelper.getInstance().requireTheme().getRow(RowRenderType.SpotManNewProfileRow.rowType, parentTheme, row.rowThemeOverride)
            }
            val titleStyle = styles.textStyle("title", rowTheme, ContrastModeColor.Foreground2)
            val subtitleStyle = styles.textStyle("subtitle", rowTheme, ContrastModeColor.Foreground2)
            // The second background modifier is drawn over the first, so the theme colour only
            // shows through where the appearance-based fill is not opaque.
            ConstraintLayout(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(Themer.colorFromNode("", rowTheme, ContrastModeColor.Background4)))
                    .background(
                        if (LocalContrastModeHelper.current.appearance == ContrastModeHelper.Appearance.Dark)
                            Color(LocalContrastModeHelper.current.colorOr(ContrastModeColor.Background2))
                        else Color(0xD9F7F7F7)
                    )
            ) {
                // Seven references are created for the seven constrained children; `dividerRef`
                // and `initialsRef` are only used by the divider and the initials circle.
                val (backgroundRef, titleRowRef, subtitleRef, avatarRef, eventsRowRef, dividerRef, initialsRef) = createRefs()
                // The title row starts below whichever is lower: the background picture or the avatar
                val belowHeader = createBottomBarrier(backgroundRef, avatarRef)
                // The cover fills the width and crops to fit. It is at least 45dp tall, so the
                // avatar still has an edge to sit on while the picture loads or if it is missing.
                Image(
                    painter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(row.backgroundUrl)
                            .scale(Scale.FILL)
                            .build()
                    ),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .constrainAs(backgroundRef) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                            end.linkTo(parent.end)
                        }
                        .defaultMinSize(minHeight = 45.dp),
                    contentScale = ContentScale.Crop
                )
                // Tapping the title row calls onClick; the 48dp minimum keeps the touch target
                // usable even with a short title.
                Row(
                    modifier = Modifier
                        .clickable { onClick() }
                        .defaultMinSize(48.dp, 48.dp)
                        .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp)
                        .constrainAs(titleRowRef) { top.linkTo(belowHeader) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = row.title,
                        modifier = Modifier.padding(end = 8.dp),
                        fontWeight = FontWeight.Bold,
                        style = titleStyle
                    )
                    Icon(
                        painter = painterResource(R.drawable.ic_gear),
                        contentDescription = null,
                        tint = titleStyle.color
                    )
                }
                // Indented to line up with the title text, and placed directly under the title
                // row.
                Text(
                    text = row.subtitle,
                    modifier = Modifier
                        .padding(start = 16.dp)
                        .constrainAs(subtitleRef) { top.linkTo(titleRowRef.bottom) },
                    style = subtitleStyle
                )
                // The events row invokes onLongClick on an ordinary tap, since this row only
                // attaches `clickable`.
                Row(
                    modifier = Modifier
                        .clickable { onLongClick() }
                        .defaultMinSize(48.dp, 48.dp)
                        .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 4.dp)
                        .constrainAs(eventsRowRef) { top.linkTo(subtitleRef.bottom) },
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_my_events),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp),
                        tint = titleStyle.color
                    )
                    Text(
                        text = LocalTranslator.current.translate("section_title.other_events"),
                        color = titleStyle.color,
                        style = subtitleStyle
                    )
                }
                // With the avatar disabled, neither initials nor picture is drawn. The barrier
                // then tracks only the cover picture.
                if (!row.avatarDisabled) {
                    // The initials are declared before the avatar, so the avatar picture is drawn
                    // on top and the initials show only where the picture is empty or fails.
                    if (isSelected) {
                        // Text takes the navigation bar title colour so it contrasts with the
                        // navigation bar background used for the circle.
                        val textColor = Color(LocalThemeHelper.current.getNavigationBarTitleColor())
                        val themeHelper = LocalThemeHelper.current
                        // Uses the same start padding, size and constraints as `AvatarPic`, so
                        // both 60dp circles coincide exactly.
                        Text(
                            text = row.title.initials(),
                            modifier = Modifier
                                .constrainAs(initialsRef) {
                                    // Linking both top and bottom to the cover's bottom centres
                                    // the circle on that edge; a 60dp circle hangs 30dp below the
                                    // picture.
                                    start.linkTo(parent.start)
                                    top.linkTo(backgroundRef.bottom)
                                    bottom.linkTo(backgroundRef.bottom)
                                }
                                .padding(start = 12.dp)
                                .size(60.dp)
                                .background(
                                    Color(
                                        themeHelper.parseColorOrDefault(
                                            themeHelper.requireTheme().default.path("navigation_bar").path("background_color").asText(),
                                            -1
                                        )
                                    ),
                                    CircleShape
                                )
                                .wrapContentHeight(Alignment.CenterVertically),
                            color = textColor,
                            fontSize = 24.sp,
                            textAlign = TextAlign.Center
                        )
                    }
                    // Constrained like the initials, so its lower half extends below the cover and
                    // feeds the barrier that places the title row.
                    AvatarPic(
                        isSelected, row, rowTheme,
                        Modifier.constrainAs(avatarRef) {
                            start.linkTo(parent.start)
                            top.linkTo(backgroundRef.bottom)
                            bottom.linkTo(backgroundRef.bottom)
                        }
                    )
                }
                // The divider's colour follows appearance only, not the row theme.
                Divider(
                    modifier = Modifier.constrainAs(dividerRef) { top.linkTo(eventsRowRef.bottom) },
                    color = Color(
                        if (LocalContrastModeHelper.current.appearance == ContrastModeHelper.Appearance.Dark) 0xFF484D51
                        else 0xFFDDDDDD
                    ),
                    thickness = 1.dp
                )
            }
        }

        /**
         * Loads the profile picture as a circle with a 2dp ring. When the load fails for an
         * unselected profile, the URL is switched to a placeholder. Selected profiles keep the
         * failed picture, because the initials circle is visible behind it.
         */
        @JvmStatic
        @Composable
        fun AvatarPic(isSelected: Boolean, row: ProfileRow, rowTheme: JsonNode, modifier: Modifier? = null) {
            val styles = LocalStyleProvider.current
            // Remembered without a key, so after first composition the URL only changes through
            // the error listener, not through a new `row.imgUrl`.
            val avatarUrl = remember { mutableStateOf(row.imgUrl) }
            // Rebuilt on each recomposition from the current state value, so a change to
            // `avatarUrl` produces a fresh request.
            val request = ImageRequest.Builder(LocalContext.current)
                .data(avatarUrl.value)
                .crossfade(100)
                .transformations(CircleCropTransformation())
                .listener(onError = { _, _ ->
                    // Without initials behind the picture, fall back to the placeholder picture
                    if (!isSelected) {
                        // Writing state here triggers recomposition with the placeholder request.
                        // If that load also fails, the same string is written again; state holding
                        // an equal value does not recompose, so the retry stops after one switch.
                        avatarUrl.value = "icon.nophoto/file.png"
                    }
                })
                .build()
            // A null modifier becomes the plain Modifier. The caller's constraints come first,
            // then the 12dp start padding, and the ring is drawn around the 60dp picture.
            Image(
                painter = rememberAsyncImagePainter(request),
                contentDescription = null,
                modifier = (modifier ?: Modifier)
                    .padding(start = 12.dp)
                    .border(2.dp, styles.color(rowTheme, "background_color", ContrastModeColor.Foreground1), CircleShape)
                    .size(60.dp)
            )
        }
    }

    /**
     * Passes the configuration's context, name, callback and no-backup flag straight through to
     * the framework's SQLite helper.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // A new framework factory is created per call and this class keeps nothing from it, so
        // every configuration is opened exactly as the framework would open it.
        return FrameworkSQLiteOpenHelperFactory().create(configuration)
    }
}
