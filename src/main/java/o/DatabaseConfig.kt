/*
 * Holds the settings used to open a Room database and, in its companion, a composable that shows a
 * feed image. The constructor stores most arguments as-is, turns null converter and auto-migration
 * lists into empty lists, and enables multi-instance invalidation only when an intent is given.
 * needsMigration combines the downgrade flag, the migration-required flag and the version
 * exclusion set. The feed image loads through a Coil painter and stops composing once any load
 * error is reported. Its aspect ratio comes from the video flag, the loaded image size or the
 * caller's value, and a tap is handed to FullscreenClickAction.
 */
package o

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.room.RoomDatabase
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import coil.size.Size
import com.prirero.reraa17.R
import java.io.File
import java.io.InputStream
import java.util.Collections
import java.util.concurrent.Callable
import java.util.concurrent.Executor

/**
 * Settings used to open a Room database.
 */
class DatabaseConfig(
    @JvmField
    val context: Context?,
    @JvmField
    val name: String?,
    @JvmField
    val openHelperFactory: SqlOpenHelper.Factory?,
    @JvmField
    val migrationContainer: RoomDatabase.RemoteActionCompatParcelizer?,
    @JvmField
    val callbacks: List<RoomDatabase.write>?,
    @JvmField
    val allowMainThreadQueries: Boolean,
    @JvmField
    val journalMode: RoomDatabase.JournalMode?,
    @JvmField
    val queryExecutor: Executor?,
    @JvmField
    val transactionExecutor: Executor?,
    @JvmField
    val multiInstanceIntent: Intent?,
    @JvmField
    val migrationRequired: Boolean,
    @JvmField
    val destructiveDowngradeAllowed: Boolean,
    private val versionsWithoutMigration: Set<Int>?,
    @JvmField
    val assetPath: String?,
    @JvmField
    val databaseFile: File?,
    @JvmField
    val inputStreamSource: Callable<InputStream>?,
    @JvmField
    val prepackagedCallback: RoomDatabase.AudioAttributesCompatParcelizer?,
    typeConverters: List<Any>?,
    autoMigrations: List<AutoMigrations.Spec>?
) {
    // Multi-instance invalidation is on whenever a service intent was given.
    @JvmField
    val multiInstanceInvalidation: Boolean = multiInstanceIntent != null

    /**
     * Callers can iterate this list without a null check, because a null argument becomes an empty
     * list.
     */
    @JvmField
    val typeConverters: List<Any> = typeConverters ?: Collections.emptyList()

    /**
     * Same null-to-empty rule as typeConverters.
     */
    @JvmField
    val autoMigrations: List<AutoMigrations.Spec> = autoMigrations ?: Collections.emptyList()

    /**
     * @return true if going from [fromVersion] to [toVersion] needs a migration.
     */
    fun needsMigration(fromVersion: Int, toVersion: Int): Boolean {
        // A downgrade may simply recreate the database.
        if (fromVersion > toVersion && destructiveDowngradeAllowed) {
            // Example: going from 5 to 3 with destructive downgrade allowed returns false before
            // the exclusion set is checked.
            return false
        }
        // If migrationRequired is false, the result is always false. Otherwise, with
        // versionsWithoutMigration = {2}, going from 2 returns false and going from 4 returns
        // true.
        return migrationRequired &&
            (versionsWithoutMigration == null || !versionsWithoutMigration.contains(fromVersion))
    }

    companion object {
        /**
         * Feed image that hides itself once loading fails, and optionally shows a play
         * button for video items.
         */
        @JvmStatic
        @Composable
        fun FeedImage(
            url: String,
            videoUrl: String?,
            contentDescription: String?,
            aspectRatio: Float?,
            isVideo: Boolean = false
        ) {
            // Keyed on url, so a new url sets the flag back to true and an image that failed
            // before can be tried again.
            var showImage by remember(url) { mutableStateOf(true) }
            val context = LocalContext.current
            // The error listener is one of two paths that hide the image; the onState check below
            // is the other.
            val request = ImageRequest.Builder(context)
                .data(ImageSources.resolve(url, ImageOptions.current(), false))
                .scale(Scale.FILL)
                .size(Size.ORIGINAL)
                .listener(onError = { _, _ -> showImage = false })
                .build()
            val painter = rememberAsyncImagePainter(request)
            // Captured here so the click action can find the activity and the nav controller from
            // it.
            val view = LocalView.current

            // Once the flag is false, the image and its click target leave the composition, but
            // the play icon below can still show.
            if (showImage) {
                SubcomposeAsyncImage(
                    model = painter.request,
                    contentDescription = null,
                    onState = { state ->
                        if (state is AsyncImagePainter.State.Error) {
                            // Clearing the flag recomposes the caller without the image.
                            showImage = false
                        }
                    }
                ) {
                    // derivedStateOf reads painter.state, so the ratio changes from 1 to the real
                    // ratio when the load succeeds. Keying on painter.request starts a fresh
                    // calculation for a new request.
                    val ratio by remember(painter.request) {
                        derivedStateOf(AspectRatioCalculator(painter))
                    }
                    SubcomposeAsyncImageContent(
                        modifier = Modifier
                            .clickable(onClick = FullscreenClickAction(view, videoUrl, contentDescription, painter))
                            .padding(top = 8.dp)
                            .fillMaxWidth()
                            .aspectRatio(
                                if (!videoUrl.isNullOrEmpty()) {
                                    // Any non-empty videoUrl forces 16:9, whatever the loaded
                                    // size.
                                    16f / 9f
                                } else if (ratio > 1f) {
                                    // Only landscape images use their own ratio; a 1200×800 image
                                    // gives 1.5.
                                    ratio
                                } else {
                                    // Portrait, square or still-loading images use the caller's
                                    // ratio, or 1 if none is given. A 600×900 image gives about
                                    // 0.67, so this branch is taken.
                                    aspectRatio ?: 1f
                                }
                            ),
                        painter = painter,
                        contentDescription = null,
                        contentScale = ContentScale.Crop
                    )
                }
            }

            // Needs both the isVideo flag and a non-empty videoUrl, and does not depend on
            // showImage.
            if (isVideo && !videoUrl.isNullOrEmpty()) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_play),
                    contentDescription = "Play full screen video",
                    modifier = Modifier
                        .size(56.dp)
                        .background(Color(0x61000000), CircleShape),
                    tint = Color.White
                )
            }
        }
    }
}
