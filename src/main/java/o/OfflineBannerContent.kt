package o

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The notice a screen shows on top while the device is offline: the event's offline title on a dark bar. */
object OfflineBannerContent {
    fun content(): @Composable () -> Unit = {
        Text(
            text = TrHelper.getInstance().translate("offline.notification.title"),
            color = Color.White,
            modifier = Modifier.fillMaxWidth().background(Color.DarkGray).padding(8.dp)
        )
    }
}
