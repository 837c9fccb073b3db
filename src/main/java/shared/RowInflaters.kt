package shared

import app.BaseRowInflater
import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

// The row types of RowRenderType that bind only the base row (title, subtitle, badge, image, a
// tap running the row's events) on their own layouts and themes.

/** Text, image-text, heading and full-image rows, and the spotman header. */
class PlainRowInflater : BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>()

/** The empty row. */
class EmptyRowInflater : BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>()

/** The spotman profile rows. */
class SpotManProfileRowInflater : BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>()

/** The spotman item row. */
class SpotManItemRowInflater : BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>()

/** The spotman section header. */
class SpotManSectionHeaderRowInflater : BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>()

/** The sync row. */
class SyncRowInflater : BaseRowInflater<BaseRowInflater.RowViewHolder, BaseRowInfo>()
