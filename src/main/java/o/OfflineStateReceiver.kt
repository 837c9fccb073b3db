/*
 * Acts on broadcasts that carry a STATE_EXTRA string. When the connection is regained it shows a
 * short custom toast at the bottom of the screen. When the connection is lost it shows an offline
 * dialog, or it starts the offline uploads if the fragment manager has already saved its state.
 */
package o

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import com.prirero.android.PrireRoActivity
import com.prirero.android.offline.OfflineDialog
import com.prirero.reraa17.R
import kotlinx.coroutines.launch

class OfflineStateReceiver(private val activity: PrireRoActivity) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Null intents, intents without the extra and any other state value fall through both
        // branches and do nothing.
        intent?.getStringExtra("STATE_EXTRA")?.also { state ->
            if (state == "STATE_CONNECTION_REGAINED") {

                val inflater = activity.layoutInflater
                // custom toast layout
                @SuppressLint("InflateParams") val layout = inflater.inflate(2131624226, null)
                layout.findViewById<TextView>(R.id.toast_message).text =
                    ServiceLocator.translations().extractString("offline.online")


                val toast = Toast(activity)
                toast.setGravity(
                    Gravity.BOTTOM or Gravity.FILL_HORIZONTAL,
                    0,
                    (64 * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
                )
                toast.duration = Toast.LENGTH_SHORT
                toast.view = layout
                toast.show()
            }

            if (state == "STATE_CONNECTION_LOST") {
                activity.supportFragmentManager.also {
                    // A dialog shown after the state has been saved makes FragmentManager throw,
                    // so the upload run is launched in its place.
                    if (it.isStateSaved) {
                        val uploads = ServiceLocator.offlineUploads()
                        uploads.scope.launch { uploads.runOfflineUploads(true) }
                    } else {
                        OfflineDialog.newInstance().show(it, "")
                    }
                }
            }
        }
    }
}
