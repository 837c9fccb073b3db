/*
 * Turns a row nav doc into a menu row model, picking the row class from its render type. Text and
 * images come from the row info. Extra flags come from the nav doc's data source params and
 * templates. Each navigation target is built by rendering a nav event spec target as a Mustache
 * template against the row's raw data. Sync rows also stamp the caller-supplied time.
 */
package o

import app.MustacheHelper
import com.prirero.android.models.navdoc.RowNavDoc
import com.prirero.android.models.navdoc.RowRenderType
import com.prirero.android.spotmanmenu.rows.HeaderRow
import com.prirero.android.spotmanmenu.rows.ItemRow
import com.prirero.android.spotmanmenu.rows.ProfileRow
import com.prirero.android.spotmanmenu.rows.Row
import com.prirero.android.spotmanmenu.rows.SyncRow
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat
import org.joda.time.format.DateTimeFormatter

/**
 * The formatter uses a 24-hour clock with seconds, so 9:05:03 pm prints as 21:05:03. Joda
 * formatters are immutable, so this one instance is shared by every call.
 */
private val timeFormatter: DateTimeFormatter = DateTimeFormat.forPattern("HH:mm:ss")

/** Builds the menu row for a row nav doc, or null when its render type has no row. */
fun createRow(
    rowInfo: BaseRowInfo,
    navDoc: RowNavDoc,
    currentTime: DateTime
): Row? {
    // Any render type without a case here falls to else and returns null, so callers must handle a
    // missing row.
    return when (navDoc.rowRenderType) {
        // When the data source or a key is missing, the subtitle falls back to an empty string and
        // the photo flag to false. A present value must be a String and a Boolean respectively, or
        // the cast throws.
        RowRenderType.SpotManProfileRow ->
            ProfileRow(
                rowInfo.title,
                rowInfo.subtitle,
                navDoc.dataSource?.params.orEmpty().getOrDefault(
                    "subtitle",
                    ""
                )!! as String,
                rowInfo.img,
                navDoc.dataSource?.params.orEmpty().getOrDefault(
                    "disable_user_photo",
                    false
                )!! as Boolean,
                rowInfo.backgroundImage,
                navDoc.id,
                navDoc.navEventSpecs.map {
                    // The result holds one rendered target per nav event spec, in the order of the
                    // specs.
                    MustacheHelper.render(it.target, rowInfo.rawData)
                },
                navDoc.rowThemeOverride
            )
        // This case builds its ProfileRow exactly like the SpotManProfileRow case, so both render
        // types look the same.
        RowRenderType.SpotManNewProfileRow ->
            ProfileRow(
                rowInfo.title,
                rowInfo.subtitle,
                navDoc.dataSource?.params.orEmpty().getOrDefault(
                    "subtitle",
                    ""
                )!! as String,
                rowInfo.img,
                navDoc.dataSource?.params.orEmpty().getOrDefault(
                    "disable_user_photo",
                    false
                )!! as Boolean,
                rowInfo.backgroundImage,
                navDoc.id,
                navDoc.navEventSpecs.map {
                    MustacheHelper.render(it.target, rowInfo.rawData)

                },
                navDoc.rowThemeOverride
            )
        // A null image is passed on as an empty string.
        RowRenderType.SpotManItemRow ->
            ItemRow(
                rowInfo.title,
                rowInfo.badge,
                rowInfo.img.orEmpty(),
                navDoc.id,
                navDoc.navEventSpecs.map { spec -> MustacheHelper.render(spec.target, rowInfo.rawData) },
                navDoc.rowThemeOverride)
        // Only the title, id and theme override are used; the row info's other fields are ignored.
        RowRenderType.SpotManHeaderRow -> HeaderRow(
            rowInfo.title,
            navDoc.id,
            navDoc.rowThemeOverride
        )
        // Section headers reuse HeaderRow with the same arguments, so they are indistinguishable
        // from plain headers.
        RowRenderType.SpotManSectionHeaderRow -> HeaderRow(
            rowInfo.title,
            navDoc.id,
            navDoc.rowThemeOverride
        )
        // The title and image come from the synced_title and syncing_img templates rendered
        // against raw data. The time shown is the currentTime argument, not anything taken from
        // the row.
        RowRenderType.SyncRow ->
            SyncRow(
                MustacheHelper.render(navDoc.mustacheTemplates["synced_title"] as String?, rowInfo.rawData),
                MustacheHelper.render(
                    navDoc.mustacheTemplates["syncing_img"] as String?,
                    rowInfo.rawData
                ),
                timeFormatter.print(currentTime),
                navDoc.id,
                navDoc.rowThemeOverride
            )
        else -> null
    }
}
