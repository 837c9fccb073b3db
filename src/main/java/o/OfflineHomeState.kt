/*
 * Immutable offline home screen state: refresh flag, banner URL, navigation rows.
 */
package o

import com.prirero.android.spotmanmenu.rows.Row

data class OfflineHomeState(
    val refreshing: Boolean,
    val bannerUrl: String,
    val navigationElements: List<Row>
)
