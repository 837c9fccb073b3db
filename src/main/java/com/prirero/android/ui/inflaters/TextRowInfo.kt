/*
 * Holds the optional, mutable body text of a text row.
 */
package com.prirero.android.ui.inflaters

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo

data class TextRowInfo(var body: String?) : BaseRowInfo()
