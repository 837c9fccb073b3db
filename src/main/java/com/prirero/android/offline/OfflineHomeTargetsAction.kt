/*
 * Broadcasts one execute-function intent per row target, with that target in its "target" extra.
 */
package com.prirero.android.offline

import android.content.Intent
import com.prirero.android.spotmanmenu.rows.Row
import o.BannerView
import o.BroadcastSender

class OfflineHomeTargetsAction(
  private val row: Row,
  private val banner: BannerView
) : () -> Unit {
  override fun invoke() {
    // A null or empty target list sends nothing.
    row.target?.forEach { target ->
      val intent = Intent("com.prirero.android.EXECUTE_PRIRERO_FUNCTION")
      intent.putExtra("target", target)
      BroadcastSender.getInstance(banner.context).sendBroadcast(intent)
    }
  }
}
